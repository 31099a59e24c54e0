package com.jalleria.dradera.ws.servlet;

/**
 * A configured web service.
 */
public class WebService implements WebServiceInterface {
	private String alias;
	private ExecutableFunctionInterface[] functions;

	public WebService(String alias, ExecutableFunctionInterface[] functions) {
		this.alias = alias;
		this.functions = functions;
	}

	public String getAlias() {
		return alias;
	}

	public ExecutableFunctionInterface[] getFunctions() {
		return functions;
	}

	/**
	 * Case-sensitive match on alias; with duplicate aliases the first configured function wins. An
	 * unknown alias throws rather than returning null.
	 */
	public ExecutableFunctionInterface getFunction(String alias) throws WebServiceIdentificationException {
		for (int i = 0; i < functions.length; i++) {
			if (functions[i].getAlias().equals(alias)) {
				return functions[i];
			}
		}
		throw new WebServiceIdentificationException("Web service " + this.alias + " has no function " + alias);
	}
}
