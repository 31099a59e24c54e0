package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.ESHashtable;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;

/**
 * A convince object for creating built ins. 
  *
 */
public class ESPrototype extends ESObject implements ResourceFreeInterface{
	protected String defaultClass;
	protected ESRunObject defaultPrototype;
	protected ESHashtable defaultProperties;
	public static final String PROTOTYPE=" Prototype";
	protected boolean aResourceHog;
	public ESPrototype(String esClass, ESRunObject esPrototype, ContextInterface context) {
		super(context);
		defaultClass=esClass;
		defaultPrototype=esPrototype;
		this.context=context;
		// Stays true while the object is built, so the overridden mutators below do not register
		// this object with the context.
		aResourceHog=true;
		setType(5);
		setEsClass(esClass);
		constants();
		scriptFunctions();
		// Snapshot of the properties after constants and script functions are added and before the
		// prototype is set. freeResources restores from it.
		defaultProperties=(ESHashtable)getEsProperties().clone();
		setEsPrototype(esPrototype);
		// From here on, the first mutation registers this object with the context once.
		aResourceHog=false;
	}
	/**
	 * Create the constants for this level. Putting them in is left ot the subobject.
	 */
	protected void constants() {
	}
	
	public boolean delete(String property) {
		if (aResourceHog==false) setAsResourceHog();
		return super.delete(property);
	}
	
	/**
	 * Put back to the state of the class when created
	 * @see com.jalleria.concerto.es.compiler.ResourceFreeInterface#freeResources()
	 */
	public void freeResources() {
		// Reverse stuff in the standard constants, etc
		try {
			// Calls go straight to super so that resetting does not register this object as a
			// resource user again.
			super.setDoubleValue(0);
		} catch (ESConversionException e) {
			// this should never throw
		}
		try {
			super.setBooleanValue(false);
		} catch (ESConversionException e) {
			// this should never throw
		}
		try {
			super.setStringValue(null);
		} catch (ESConversionException e) {
			// this should never throw
		}
		super.setType(5);
		super.setAttributes(null);
		super.setEsThis(null);
		super.setEsClass(defaultClass);
		super.setEsPrototype(defaultPrototype);
		// This is a real sledgehammer
		super.setEsProperties((ESHashtable)defaultProperties.clone());
		// Cleared so the next mutation registers with the context again.
		aResourceHog=false;
	}
	public String getEsClass() {
		if (esClass==null) {
			if (esPrototype!=null) {
				// Assumes the prototype is an ESRoot. The inherited name gets no suffix added
				// here.
				return ((ESRoot)esPrototype).getEsClass();				
			}
			else {
				return "";
			}
		}
		else {
			// Append the prototype suffix to the class name
			return esClass+PROTOTYPE;
		}
	}
	public void put(String property, ESRunObject value) {
		if (aResourceHog==false) setAsResourceHog();
		super.put(property,value);
	}
	/**
	 * Put value in this object with the correct conditions
	 * to follow use defined rules for properties defined
	 * using this method.
	 *
	 * @param property a property name
	 * @param value a run time object
	 */
	protected void putBuiltIn(String property, ESRunObject value) {
		// Uses super.put so that building does not mark this as a resource user. The cast assumes
		// the stored entry is an ESProperty.
		super.put(property,value);
		ESProperty theProperty = (ESProperty) localGet( property );
		theProperty.setReadOnly( true );
		theProperty.setDontEnum( true );
		theProperty.setDontDelete( true );
		// Built-ins are fixed and hidden, and readers get copies, so scripts cannot alter the
		// shared value.
		theProperty.setReturnCopy( true );
	}
	/**
	 * Create the esFunctions for this level. Putting them in is left ot the subobject.
	 */
	protected void scriptFunctions() {
		
	}

	private void setAsResourceHog() {
		context.addResourceUser(this);
		aResourceHog=true;
	}
	
	public void setAttributes(ESRunObject attribute) {
		if (aResourceHog==false) setAsResourceHog();
		super.setAttributes(attribute);
	}
	public void setBooleanValue(boolean booleanValue) throws ESConversionException {
		if (aResourceHog==false) setAsResourceHog();
		super.setBooleanValue(booleanValue);
	}
	public void setDoubleValue(double doubleValue) throws ESConversionException {
		if (aResourceHog==false) setAsResourceHog();
		super.setDoubleValue(doubleValue);
	}
	public void setNull() {
		if (aResourceHog==false) setAsResourceHog();
		super.setNull();
	}
	public void setStringValue(String stringValue) throws ESConversionException {
		if (aResourceHog==false) setAsResourceHog();
		super.setStringValue(stringValue);
	}

}
