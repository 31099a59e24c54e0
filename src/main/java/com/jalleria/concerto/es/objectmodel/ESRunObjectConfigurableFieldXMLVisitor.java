package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;

/**
 * Allows you to set if the fields or attributes show up in the
 * raw XML output
 */
public class ESRunObjectConfigurableFieldXMLVisitor extends ESRunObjectXMLVisitor {

	/**
	 * Both default to true; every constructor sets them again.
	 */
	protected boolean visitFields = true, visitAttributes = true;
	
	/**
	 * Create a visitor that will give all the run objects
	 * and make up equivilant XML for a given run object. 
	 * 
	 * @param xmlRoot
	 *            name used for main object
	 * @param visit
	 *            whether both fields and attributes are visited
	 */
	public ESRunObjectConfigurableFieldXMLVisitor(String xmlRoot, boolean visit) {
		// A single flag applies to both fields and attributes.
		this(xmlRoot,visit,visit);
	}

	/**
	 * 
	 * @param xmlRoot
	 * @param visitFields
	 * @param visitAttributes
	 */
	public ESRunObjectConfigurableFieldXMLVisitor (String xmlRoot, boolean visitFields, boolean visitAttributes){
		super(xmlRoot);
		setVisitFields(visitFields);
		setVisitAttributes(visitAttributes);
	}

    protected void genAttributes(ESObjectAccessInterface esoai) {
    	// When off, the attributes are left out of the output entirely.
    	if (visitAttributes) super.genAttributes(esoai);
    }

    protected void genFields(ESObjectAccessInterface esoai) {
    	if (visitFields) super.genFields(esoai);
    }

	protected String getValueString() {
		// Undefined is checked first and written as the literal "undefined". The cast assumes the
		// current object is an ESObjectValueInterface.
		if (((ESObjectValueInterface) getCurObject()).isUndefined()) return "undefined";
		return ((ESObjectValueInterface) getCurObject()).stringValue();
	}

	/**
	 * @return Returns the visitAttributes.
	 */
	public boolean getVisitAttributes() {
		return visitAttributes;
	}

	/**
	 * @return Returns the visitFields.
	 */
	public boolean getVisitFields() {
		return visitFields;
	}

	/**
	 * @param visitAttributes The visitAttributes to set.
	 */
	public void setVisitAttributes(boolean visitAttributes) {
		this.visitAttributes = visitAttributes;
	}

	/**
	 * @param visitFields The visitFields to set.
	 */
	public void setVisitFields(boolean visitFields) {
		this.visitFields = visitFields;
	}

}
