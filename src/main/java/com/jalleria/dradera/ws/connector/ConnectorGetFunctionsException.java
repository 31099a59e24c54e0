package com.jalleria.dradera.ws.connector;

/**
 * An exception thrown when a Connector fails to retrieve its Functions.
 * 
 *
 */
public class ConnectorGetFunctionsException extends Exception {

	/**
	 * Kept constant so serialized exceptions from other builds still deserialize; update it when
	 * the serialized fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new <code>ConnectorGetFunctionsException</code>.
	 */
	public ConnectorGetFunctionsException() {
	}

	/**
	 * Creates a new <code>ConnectorGetFunctionsException</code>.
	 * 
	 * @param message the exception message
	 */
	public ConnectorGetFunctionsException(String message) {
		super(message);
	}

	/**
	 * Creates a new <code>ConnectorGetFunctionsException</code>.
	 * 
	 * @param message the exception message
	 * @param cause the root cause for this exception
	 */
	public ConnectorGetFunctionsException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates a new <code>ConnectorGetFunctionsException</code>.
	 * 
	 * @param cause the root cause for this exception
	 */
	public ConnectorGetFunctionsException(Throwable cause) {
		// The message is taken from cause.toString(), and is left null when no cause is given.
		super(cause);
	}

}
