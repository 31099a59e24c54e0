package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;
import com.jalleria.dradera.ws.servlet.wsdl.Occurs;

import javax.wsdl.Definition;
import javax.wsdl.Message;

import org.w3c.dom.Element;

/**
 * Interface defining what the base class for all parameter types will have to
 * provide in building a parameter from XML, and in returning the parameter
 * when a function is called.
 * <p>Defines the core details associated with a parameter.
 * Also ties together the end-points required for the different ways of
 * inserting web-service details into requests and responses.
 */
public interface ParameterInterface {
		
	
	/**
	 * Retrieve the 'alias' of the parameter, in other words, retrieve the visible
	 * name of the parameter as it will appear in the WSDL definition file.
	 *  
	 * @return	the alias
	 */
	public String getAlias();
	
	/**
	 * Set the alias for this parameter, if the alias is NULL or a '0' length
	 * <code>String</code>, the name will be used as the alias.
	 * @param alias		The parameter's alias
	 */

	public abstract void setAlias(String alias);

	/**
	 * Return the internal name of the parameter.
	 * @return	the name of the parameter
	 */
	public abstract String getName();

	/**
	 * Set the name of the parameter
	 * @param name	the name to set
	 */
	public abstract void setName(String name);

	/**
	 * Retrieve the described details of the parameter
	 * @return	the description of the parameter
	 */
	public abstract String getDescription();

	/**
	 * Set the descriptive details of the parameter.
	 * 
	 * @param description	the description to set
	 */
	public abstract void setDescription(String description);

	/**
	 * Retrieve the bounds of the parameter object, allows the caller to get 'size'
	 * information about the parameter.
	 * @return	the bounds object, may be <code>null</code> if none was set
	 */
	public abstract Bounds getBounds();

	/**
	 * Null means no size limits. The factory sets bounds only when a single bounds element is
	 * given, with min defaulting to 0 and max to -1.
	 */
	public abstract void setBounds(Bounds bounds);

	/**
	 * Render the parameter's details into an RPC style WSDL definition.
	 * @param definition	The WSDL definition
	 * @param input			The message the parameter is added to
	 * @param types			The schema element of the WSDL
	 * @param functionAlias The alias of the function
	 * @throws WsdlCreationException
	 */
	public abstract void renderIntoRPCWSDL(Definition definition, Message input, Element types, String functionAlias) throws WsdlCreationException;
	
	/**
	 * Render the parameter's details into a document style WSDL definition.
	 * @param sequence		The sequence element 
	 * @param types			The types element from the WSDL 
	 * @param functionAlias The alias of the function
	 * @param occurs		The occurrence limits, may be <code>null</code>
	 * @throws WsdlCreationException
 	 */
	public abstract void renderIntoDocumentWSDL(Element sequence, Element types, String functionAlias, Occurs occurs) throws WsdlCreationException;

	/**
	 * IntegerParameter and StringParameter return a new parameter with the same name, alias,
	 * description, bounds and nillable flag, sharing the value object. They return null if the
	 * value is rejected.
	 */
	public abstract Object clone();
	
	
	/**
	 * Display type name. Parameter derives it from the soap type with the first letter
	 * capitalised, so "integer" becomes "Integer".
	 */
	public abstract String getManagerType();


	
}
