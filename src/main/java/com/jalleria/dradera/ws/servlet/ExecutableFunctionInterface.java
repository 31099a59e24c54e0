package com.jalleria.dradera.ws.servlet;

import com.jalleria.dradera.ws.connector.ConnectorExecutionException;
import com.jalleria.dradera.ws.connector.FunctionInterface;
import com.jalleria.dradera.ws.parameters.ParameterValueException;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

import org.w3c.dom.Node;

/**
 * A function of a web service: a Connector's function offered under an alias in a style
 * ("rpc-literal" or "document-literal").
 */
public interface ExecutableFunctionInterface {
	/**
	 * The name clients use: the SOAP body element name and the WSDL operation name.
	 */
	public String getAlias();

	/**
	 * Decides which WSDL appender renders the function; any other style makes WSDL building fail.
	 */
	public String getStyle();

	public ValueParameterInterface[] getParameters();

	/**
	 * The parameters as configured; execute works on copies of them.
	 */
	public ValueParameterInterface[] getReturnParameters();

	/**
	 * Runs a copy of the function through its Connector with the input parameters read from the request.
	 * 
	 * @param request the element holding one child element per input parameter
	 * @return the function holding the return parameters
	 */
	public FunctionInterface execute(Node request) throws WebServiceIdentificationException, ParameterValueException, ConnectorExecutionException;
}
