package com.jalleria.dradera.ws.servlet;

/**
 * The WSDL of a web service cannot be built.
 */
public class WsdlCreationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Caught inside WSDL building and returned to the client as error text.
	 */
	public WsdlCreationException(String message) {
		super(message);
	}
}
