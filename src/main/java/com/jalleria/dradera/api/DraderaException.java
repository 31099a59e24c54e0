package com.jalleria.dradera.api;

/**
 * This exception is raised by the DradeRa API.
 */
public class DraderaException extends Exception {

/**
 * Constructs a <code>DraderaException</code> with a null detail message.
 */
	public DraderaException()
	{
		// No detail message, so getMessage() returns null.
		super();
	}

/**
 * Constructs a <code>DraderaException</code> with a detail message.
 *
 * @param message The error message that summarises the exception.
 */
	public DraderaException(String message)
	{
		// This is a checked exception, so every API caller must catch or declare it.
		super(message);
	}
}
