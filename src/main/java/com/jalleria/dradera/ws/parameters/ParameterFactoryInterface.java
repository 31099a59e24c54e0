package com.jalleria.dradera.ws.parameters;

import org.w3c.dom.Element;

/**
 * ParameterFactory.getInstance returns this type, so callers depend only on getParameter.
 */
public interface ParameterFactoryInterface {

	/**
	 * Given a valid details of a parameter from an XML document, return the Parameter
	 * object that represents that data
	 * 
	 * @param parameterEl	The XML element representing the parameter definition
	 * @return	The associated parameter
	 * @throws ParameterIdentificationException
	 * An exception thrown if there is an error identifying the params
	 */
	public ValueParameterInterface getParameter(Element parameterEl) throws ParameterIdentificationException;

}
