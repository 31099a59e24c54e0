package com.jalleria.dradera.ws.connector;

/**
 * An exception thrown when a Connector fails to execute a Function.
 * 
 *
 */
public class ConnectorExecutionException extends Exception {

	/**
	 * A fixed serial version keeps serialized instances readable across builds; change it if the
	 * serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new <code>ConnectorExecutionException</code>.
	 */
	public ConnectorExecutionException() {
	}

	/**
	 * Creates a new <code>ConnectorExecutionException</code>.
	 * 
	 * @param message the exception message
	 */
	public ConnectorExecutionException(String message) {
		super(message);
	}

	/**
	 * Creates a new <code>ConnectorExecutionException</code>.
	 * 
	 * @param message the exception message
	 * @param cause the root cause for this exception
	 */
	public ConnectorExecutionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Creates a new <code>ConnectorExecutionException</code>.
	 * 
	 * @param cause the root cause for this exception
	 */
	public ConnectorExecutionException(Throwable cause) {
		// With only a cause, Throwable sets the message to the cause's toString(), or null for a
		// null cause.
		super(cause);
	}

}
