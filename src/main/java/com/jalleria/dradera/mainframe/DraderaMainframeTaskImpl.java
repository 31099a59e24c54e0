/*
 * Holds a mainframe task's validated properties and serves its report cycles in one of two modes
 * set by setGatherReportDataInstantly. In instant mode the connection has already stored the
 * collected cycles in the inherited reportData, which is read by index. Otherwise the connection
 * stores the live gateway job and its properties here, and each getNextReport gets a gateway and
 * runs the job until the next cycle completes. In both modes each line is turned from bytes into
 * text before it is returned, and hasNextReport applies the same mode test.
 */
package com.jalleria.dradera.mainframe;

import com.jalleria.gateway.api.GatewayInterface;
import com.jalleria.gateway.api.GatewayInterfaceFactory;
import com.jalleria.gateway.api.GatewayJobInterface;
import com.jalleria.dradera.api.DraderaConfigurationException;
import com.jalleria.dradera.api.DraderaException;
import com.jalleria.dradera.api.DraderaMainframeTaskInterface;
import com.jalleria.dradera.api.DraderaTaskImpl;
import com.jalleria.utils.pool.PoolableObject;

import java.util.Properties;
import java.util.Vector;

public class DraderaMainframeTaskImpl extends DraderaTaskImpl implements DraderaMainframeTaskInterface {

	/**
	 * Defaults to false, so a task uses deferred mode unless this is set before execute.
	 */
	private boolean gatherReportDataInstantly;
	
	/**
	 * Set by the connection only in deferred mode; it stays null until then, which makes
	 * hasNextReport return false.
	 */
	private GatewayJobInterface gatewayJob;
	private Properties gatewayProperties;
	
	public DraderaMainframeTaskImpl(final Properties pConfigurationProperties) throws DraderaConfigurationException {

		validateProperties(pConfigurationProperties);
		if(pConfigurationProperties!=null) {
			properties = pConfigurationProperties;
		} else {
			properties = new Properties();
		}
	}

	private boolean validateProperties(final Properties pConfigurationProperties) throws DraderaConfigurationException {
		if(pConfigurationProperties!=null) {
			for (int i = 0; i < DraderaMainframeConstants.TASK_PROPS.length; i++) {
				if (!pConfigurationProperties.containsKey(DraderaMainframeConstants.TASK_PROPS[i])) {
					throw new DraderaConfigurationException(DraderaMainframeConstants.TASK_PROPS[i]
					                                       				+ " is not present in configuration Properties");
				}
			}
		} else {
			throw new DraderaConfigurationException("Configuration Properties are null");
		}
		return true;
	}

	public boolean getGatherReportDataInstantly() {
		return gatherReportDataInstantly;
	}

	public String getKernel() {
		return properties.getProperty(DraderaMainframeConstants.KERNEL);
	}

	public Vector getNextReport() throws DraderaException {
		Vector newVector;
		if(gatherReportDataInstantly) {
			// Same bound as reportIndex < size: with three stored cycles, the fourth call throws.
			if (reportData!=null && reportData.size()>=(reportIndex+1)) {
				newVector = (Vector)reportData.elementAt(reportIndex);
				reportIndex++;
			} else {
				throw new DraderaException("No more report data");
			}
		} else {
			if(gatewayJob!=null && gatewayJob.isCycleComplete() && gatewayJob.hasNextCycle()) {
				GatewayInterface gatewayInterface = null;
				try {
					// A fresh gateway is taken for each cycle from the properties the connection
					// stored, and it is reset in finally whatever the outcome.
					gatewayInterface = GatewayInterfaceFactory.getInstance("com.jalleria.gateway.ctg.CTGatewayInterfaceFactoryImpl").getGateway(gatewayProperties);
					// keep running the job until the current report cycle is complete
					do {
						try {
							gatewayInterface.run(gatewayJob);
							if(gatewayJob.getError()!=null) {
								throw new DraderaException("Exception extracting report data: "+gatewayJob.getError());
							}
						} catch (Exception e) {
							throw new DraderaException("Exception extracting report data: "+e.getMessage());
						}
					} while(!gatewayJob.isCycleComplete());
					newVector = gatewayJob.getCycleData();
				} catch (DraderaException pe) {
					throw new DraderaException("DraderaException extracting report data: "+pe.getMessage());
				} catch (Exception e) {
					throw new DraderaException("Exception extracting report data: "+e.getMessage());
				} finally {
					if(gatewayInterface!=null) {
						if(gatewayInterface instanceof PoolableObject) {
							((PoolableObject)gatewayInterface).reset();
						}
						gatewayInterface = null;
					}
				}
			} else {
				throw new DraderaException("No more report data");
			}
		}
		
		// An XML declaration at the start keeps lines whole even when delimiter splitting is on.
		boolean alreadySplit = startsWithXmlDeclaration(newVector);
		
		// convert each raw line to a String, splitting on the delimiter if required
		for(int i=0;i<newVector.size();i++) {
			// Removing and reinserting at i replaces each element in place, so the size stays
			// fixed; elements must be byte[], and they are decoded with the platform default
			// charset.
			String newString = new String((byte[])newVector.remove(i));
			if(getDelimiterSplit() && !alreadySplit) {
				newVector.add(i,split(newString,getDelimiter()));
			}else{
				newVector.add(i,newString);
			}
		}
		
		return newVector;
	}

	public String getProgram() {
		return properties.getProperty(DraderaMainframeConstants.PROGRAM);
	}

	public String getRegion() {
		return properties.getProperty(DraderaMainframeConstants.REGION);
	}

	public String[] getRequiredProperties() {
		return DraderaMainframeConstants.TASK_PROPS;
	}

	/**
	 * Deferred mode answers from the job's state without running it, so a true result means
	 * getNextReport will run the job at least once more.
	 */
	public boolean hasNextReport() {
		boolean hasNext = false;
		if(gatherReportDataInstantly) {
			if(reportData!=null && reportData.size()>=(reportIndex+1)) {
				hasNext = true;
			}
		} else {
			if(gatewayJob!=null && gatewayJob.isCycleComplete() && gatewayJob.hasNextCycle()) {
				hasNext = true;
			}
		}
		return hasNext;
	}

	public void setGatewayJob(GatewayJobInterface gatewayJob) {
		this.gatewayJob = gatewayJob;
	}

	public void setGatherReportDataInstantly(boolean gatherReportDataInstantly) {
		this.gatherReportDataInstantly = gatherReportDataInstantly;
	}

	public void setKernel(final String pKernel) {
		properties.setProperty(DraderaMainframeConstants.KERNEL, pKernel);
	}

	public void setProgram(final String pProgram) {
		properties.setProperty(DraderaMainframeConstants.PROGRAM, pProgram);
	}

	public void setRegion(final String pRegion) {
		properties.setProperty(DraderaMainframeConstants.REGION, pRegion);
	}

	/**
	 * Stores the connection's Properties object itself, not a copy.
	 */
	public void setGatewayProperties(Properties pProperties) {
		this.gatewayProperties = pProperties;
	}

}
