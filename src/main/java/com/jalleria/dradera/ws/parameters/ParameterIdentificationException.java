package com.jalleria.dradera.ws.parameters;

/**
 * An exception for when it is not possible to identify a parameter from
 * its XML definition.
 */
public class ParameterIdentificationException extends Exception {

	/**
	 * Default constructor
	 */
	public ParameterIdentificationException() {
		super();
	}

	/**
	 * Constructor with a message
	 * @param msg
	 */
	public ParameterIdentificationException(String msg) {
		// Thrown with messages that name the parameter and the unknown type or the problem found.
		super(msg);		
	}
		
	/**
	 * Constructor with a (parent) Throwable
	 * @param exception
	 */
	public ParameterIdentificationException(Throwable exception) {
		// As with Throwable, the message becomes the cause's toString, or null when the cause is
		// null.
		super(exception);
	}
	
	/**
	 * Constructor with a message and a (parent) Throwable
	 * @param msg
	 * @param exception
	 */
	public ParameterIdentificationException(String msg, Throwable exception) {
		super(msg, exception);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) { }

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 1L;

}
