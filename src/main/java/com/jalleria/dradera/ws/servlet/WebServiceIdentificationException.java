package com.jalleria.dradera.ws.servlet;

/**
 * A request or configuration names a web service, function or parameter that cannot be identified.
 */
public class WebServiceIdentificationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The servlet answers it with a 404 or a SOAP Client fault.
	 */
	public WebServiceIdentificationException(String message) {
		super(message);
	}
}
