package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.servlet.WebServiceIdentificationException;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Node;

/**
 * Representation of a parameter that refers to a 'value' type parameter.
 * <p>Value type parameter encapsulate all of the style of parameter that relate to a single
 * (and possible optional) value.
 * <p>Defines the core details associated with a parameter.
 * <p>Also ties together the end-points required for the different ways of
 * inserting web-service details into requests and responses.
 */
public interface ValueParameterInterface extends ParameterInterface {
		
	/**
	 * An accessor to return the value that the parameter has
	 * @return	the value of the parameter
	 */
	public abstract Object getValue();

	/**
	 * Set the value
	 * 
	 * @param value The value
	 * @throws ParameterValueException
	 */
	public abstract void setValue(Object value) throws ParameterValueException;
	
	/**
	 * Return the 'nillable' property
	 * 
	 * @return Is this value nillable?
	 */
	public abstract boolean isNillable();
	
	/**
	 * Set the 'nillable' property
	 * 
	 * @param nillable Is this parameter nillable
	 */
	public abstract void setNillable(boolean nillable);
	
	/**
	 * Set the value of this parameter from its child element of the given function node.
	 * @param functionNode
	 * @throws WebServiceIdentificationException
	 * @throws ParameterValueException
	 */
	public abstract void populateFromXML(Node functionNode) throws WebServiceIdentificationException, ParameterValueException;

	/**
	 * Render this parameter as a child element of the function response
	 * @param se
	 * @param functionResponse
	 * @throws SOAPException
	 */
	public abstract void renderIntoSoap(SOAPEnvelope se,
			SOAPElement functionResponse) throws SOAPException;

	/**
	 * Clone the value parameter.  Create a 'copy' of the parameter, some parameter data will reference the same object.
	 * 
	 * @return	The cloned parameter, note there may be issues it the copied values do not pass 
	 * the restrictions of the object. 
	 */
	public abstract Object clone();

	
}
