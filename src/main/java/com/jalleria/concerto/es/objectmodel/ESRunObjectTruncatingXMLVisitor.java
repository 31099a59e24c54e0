package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESObjectValueInterface;

/**
 * XML visitor that can truncate large values, to save processing time and
 * make the output manageable. Whether fields and attributes are output can
 * be configured through the inherited setters.
 */
public class ESRunObjectTruncatingXMLVisitor extends ESRunObjectConfigurableFieldXMLVisitor {

	protected boolean truncate = false;
	protected int truncationLength = 0;
	/**
	 * Returned by getValueString. It is only refreshed in genVarXmlAttributes while truncation is
	 * on.
	 */
	protected String valueString = "";
    /**
     * Creates an ESRunObjectTruncatingXMLVisitor without truncation.
	 * @param xmlRoot
	 *            name used for main object
     */
    public ESRunObjectTruncatingXMLVisitor(String xmlRoot) {
        this(xmlRoot,false,0);
    }

    /**
     * Creates an ESRunObjectTruncatingXMLVisitor with truncating of
     * objects
	 * @param xmlRoot
	 *            name used for main object
     * @param truncate if set do the truncation
     * @param truncationLength maximum length to output
     */
    public ESRunObjectTruncatingXMLVisitor(String xmlRoot, boolean truncate, int truncationLength) {
        // Both fields and attributes are always visited.
        super(xmlRoot,true);
        setTruncate(truncate);
        setTruncationLength(truncationLength);
    }

	/**
	 * When truncation is on, values longer than the truncation length keep
	 * only their head and tail around "...", and the element is marked with
	 * the trunc and untruncatedSize attributes.
	 */
    protected StringBuffer genVarXmlAttributes(ESObjectValueInterface theObject) {
        StringBuffer returnBuffer = super.genVarXmlAttributes(theObject);
		if (truncate) {
			// The superclass gives "undefined" for undefined values.
			valueString=super.getValueString();
			int tLength=valueString.length();
			if ((valueString != null) && (tLength > truncationLength)) {
				// With a length of 10 and a 25-character value, the output keeps the first 5 and
				// last 5 characters around "...", 13 characters in all, and records
				// untruncatedSize="25". An odd length of 7 keeps 3+3. Values at or under the
				// length are untouched.
				valueString = valueString.substring(0, truncationLength/2)+"..."+valueString.substring(tLength - (truncationLength / 2));
		        returnBuffer.append( " trunc=\"true\" untruncatedSize=\"" + tLength + "\"" );
			}
		}
        return returnBuffer;
    }

	/**
	 * @return Returns the truncate.
	 */
	public boolean getTruncate() {
		return truncate;
	}

	/**
	 * @return Returns the truncationLength.
	 */
	public int getTruncationLength() {
		return truncationLength;
	}

	protected String getValueString(){
		return valueString;
	}

	/**
	 * @param truncate The truncate to set.
	 */
	public void setTruncate(boolean truncate) {
		this.truncate = truncate;
	}

	/**
	 * @param truncationLength The truncationLength to set.
	 */
	public void setTruncationLength(int truncationLength) {
		this.truncationLength = truncationLength;
	}

}
