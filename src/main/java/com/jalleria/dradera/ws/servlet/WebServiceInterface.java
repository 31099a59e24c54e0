package com.jalleria.dradera.ws.servlet;

/**
 * A web service: functions offered together under one alias.
 */
public interface WebServiceInterface {
	/**
	 * The alias is the request path after the servlet path, e.g. "calc" for .../calc.
	 */
	public String getAlias();

	public ExecutableFunctionInterface[] getFunctions();

	/**
	 * @return the function of the given alias
	 * @throws WebServiceIdentificationException if the service has no such function
	 */
	public ExecutableFunctionInterface getFunction(String alias) throws WebServiceIdentificationException;
}
