package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;

/**
 * Representation of a parameter that refers to a 'value' type parameter.
 * <p>Value type parameter encapsulate all of the style of parameter that relate to a single
 * (and possible optional) value.
 * <p>Defines the core details associated with a parameter.
 * <p>Also ties together the end-points required for the different ways of
 * inserting web-service details into requests and responses.
 */
public abstract class ValueParameter extends Parameter implements ValueParameterInterface {

	/** The object in which the parameter is set */
	Object value;
	
	/** The 'nillable' property of this parameter */
	boolean nillable = true;

	/**
	 * An accessor to return the value that the parameter has
	 * @return	the value of the parameter
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * The setter for the object in the parameter
	 * @param value	the object to set in
	 * @throws ParameterValueException Thrown if the parameter is not nillable, and a NULL is set into the value
	 */
	public void setValue(Object value) throws ParameterValueException {
		// Only null is checked here, and only against the nillable flag. Subclasses type-check
		// non-null values before calling this.
		if (value == null && !nillable) {
			throw new ParameterValueException("Parameter is not nillable, thus it cannot have <null> value.");
		}
		this.value = value;
	}
	
	/**
	 * Constructor, which builds the parameter object.
	 * 
	 * @param name			The unique name of the parameter object (required)
	 * @param alias			The alternate name that is used for display (optional - program will default to name if none provided) 
	 * @param description	A description of the parameter, purely for documentation (optional)
	 * @param bounds		The bounds of the parameter (optional, for string types to determine the minimum/maximum length of the string value)
	 * @param soapType		The type of the parameter in the WSDL definition
	 * @param value			The java.lang.Object that represents the parameter's value
	 * @param nillable		Whether the parameter may hold a <code>null</code> value
	 * @throws ParameterValueException 
	 */
	public ValueParameter(String name, String alias, String description, Bounds bounds, String soapType, Object value, boolean nillable) throws ParameterValueException {
		// setNillable must run before setValue, because the null check reads nillable. setValue is
		// overridable, so subclass conversion, such as String to BigInteger, applies here too.
		super(name, alias, description, bounds, soapType);
		setNillable(nillable);
		setValue(value);
	}

	/**
	 * Leaves the value null and nillable at its default of true.
	 */
	public ValueParameter(String name, String alias, String description, Bounds bounds, String soapType) {
		super(name, alias, description, bounds, soapType);
	}

	/**
	 * Clone the value parameter.  Create a 'copy' of the parameter, some parameter data will reference the same object.
	 * 
	 * @return	The cloned parameter, note there may be issues it the copied values do not pass 
	 * the restrictions of the object. 
	 */
	public abstract Object clone();

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
	}
	
}
