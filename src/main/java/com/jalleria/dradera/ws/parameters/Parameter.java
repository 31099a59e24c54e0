package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;

/**
 * Abstract class defining the base class for all parameter types.
 * Defines the core details associated with a parameter.
 * Also ties together the end-points required for the different ways of
 * inserting web-service details into requests and responses.
 */
public abstract class Parameter implements ParameterInterface {
		
	/** The instance of the <code>Bounds</code> object associated with this parameter (if any) */
	Bounds bounds;
	/** This parameter's name */
	String name;
	/** This parameter's alias */
	String alias;
	/** This parameter's description */
	String description;
	/** The value defining this parameter's type in the WSDL definition (or SOAP messages) */
	String soapType;
	
	/**
	 * Constructor, takes the 'bare minimum' detail required by
	 * all parameters.
	 * 
	 * @param name
	 * @param alias
	 * @param description
	 * @param bounds
	 * @param soapType
	 */
	public Parameter(String name, String alias, String description, Bounds bounds, String soapType) {
		setName(name);
		setAlias(alias);
		setDescription(description);
		setBounds(bounds);
		// soapType has no setter. It is used both as the xsd type name and as the source of
		// getManagerType.
		this.soapType = soapType;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterInterface#getAlias()
	 */
	public String getAlias() {
		// A null or empty alias falls back to the name; alias "" with name "count" gives "count".
		return (this.alias == null || this.alias.length() <= 0) ? name : alias;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterInterface#setAlias(java.lang.String)
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterInterface#getName()
	 */
	public String getName() {
		return name;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterInterface#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterInterface#getDescription()
	 */
	public String getDescription() {
		return description;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterInterface#setDescription(java.lang.String)
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	public Bounds getBounds() {
		return bounds;
	}

	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}
	
	/**
	 * Uppercases only the first character, so "integer" becomes "Integer". s must be non-empty and
	 * non-null.
	 */
	protected String initCaps(String s) {
		return new StringBuffer().append(new StringBuffer().append(s.charAt(0)).toString().toUpperCase()).append(s.substring(1)).toString();
	}
	
	
	public abstract Object clone();

	/**
	 * @return the soapType
	 */
	public String getSoapType() {
		return soapType;
	}

	/**
	 * Derived from soapType, so "string" gives "String".
	 */
	public String getManagerType() {
		return initCaps(getSoapType());
	}

}
