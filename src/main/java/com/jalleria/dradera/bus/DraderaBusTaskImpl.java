/*
 * Holds a bus task's validated properties and returns report data that the connection stores all
 * at once. hasNextReport and getNextReport walk the inherited reportData list with the inherited
 * reportIndex, turning each byte-array line into text on the way out.
 */
package com.jalleria.dradera.bus;

import com.jalleria.dradera.api.DraderaConfigurationException;
import com.jalleria.dradera.api.DraderaException;
import com.jalleria.dradera.api.DraderaTaskImpl;

import java.util.Properties;
import java.util.Vector;

public class DraderaBusTaskImpl extends DraderaTaskImpl {

	public DraderaBusTaskImpl(final Properties pConfigurationProperties) throws DraderaConfigurationException {

		validateProperties(pConfigurationProperties);
		if(pConfigurationProperties!=null) {
			properties = pConfigurationProperties;
		} else {
			properties = new Properties();
		}
	}

	private boolean validateProperties(final Properties pConfigurationProperties) throws DraderaConfigurationException {
		if(pConfigurationProperties!=null) {
			for (int i = 0; i < DraderaBusConstants.TASK_PROPS.length; i++) {
				if (!pConfigurationProperties.containsKey(DraderaBusConstants.TASK_PROPS[i])) {
					throw new DraderaConfigurationException(DraderaBusConstants.TASK_PROPS[i]
					                                       				+ " is not present in configuration Properties");
				}
			}
		} else {
			throw new DraderaConfigurationException("Configuration Properties are null");
		}
		return true;
	}

	public boolean getGatherReportDataInstantly() {
		// report data is always gathered instantly
		return true; 
	}

	public Vector getNextReport() throws DraderaException {
		Vector newVector = null;
		// The bound is reportIndex < size: with two stored reports, the calls at indexes 0 and 1
		// succeed and the third call throws.
		if (reportData!=null && reportData.size()>=(reportIndex+1)) {
			newVector = (Vector)reportData.elementAt(reportIndex);
			reportIndex++;
		
			// When the report begins with an XML declaration, lines are kept whole even if
			// delimiter splitting is on.
			boolean alreadySplit = startsWithXmlDeclaration(newVector);
			
			// convert each raw line to a String, splitting on the delimiter if required
			for(int i=0;i<newVector.size();i++) {
				// Removing element i and inserting at i keeps the size unchanged, so each element
				// is visited once; every element must be a byte[], and it is decoded with the
				// platform default charset.
				String newString = new String((byte[])newVector.remove(i));
				if(getDelimiterSplit() && !alreadySplit) {
					newVector.add(i,split(newString,getDelimiter()));
				}else{
					newVector.add(i,newString);
				}
			}
		} else {
			throw new DraderaException("No more report data");
		}
		return newVector;
	}

	public String[] getRequiredProperties() {
		return DraderaBusConstants.TASK_PROPS;
	}

	public boolean hasNextReport() {
		boolean hasNext = false;
		if(reportData!=null && reportData.size()>=(reportIndex+1)) {
			hasNext = true;
		}
		return hasNext;
	}

	public void setGatherReportDataInstantly(boolean gatherReportDataInstantly) {
		// ignored; report data is always gathered instantly
	}

}
