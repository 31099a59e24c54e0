package com.jalleria.dradera.ws.connector;

/**
 * An exception thrown on instantiation of a Connector implementation.
 * 
 *
 */
public class ConnectorInstantiationException extends Exception {

	/**
	 * A constant serial version lets this exception be serialized and read back between builds
	 * with the same fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new <code>ConnectorInstantiationException</code>.
	 */
	public ConnectorInstantiationException() {
	}

	/**
	 * Creates a new <code>ConnectorInstantiationException</code>.
	 * 
	 * @param message the exception message
	 */
	public ConnectorInstantiationException(String message) {
		super(message);
	}

	/**
	 * Creates a new <code>ConnectorInstantiationException</code>.
	 * 
	 * @param message the exception message
	 * @param cause the root cause for this exception
	 */
	public ConnectorInstantiationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates a new <code>ConnectorInstantiationException</code>.
	 * 
	 * @param cause the root cause for this exception
	 */
	public ConnectorInstantiationException(Throwable cause) {
		// Throwable fills the message from the cause's toString(), so callers still see a message
		// when no text is supplied.
		super(cause);
	}

	public static void main(String[] args) {

	}

}
