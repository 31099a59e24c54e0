package com.jalleria.dradera.api;

/**
 * This exception is raised when an invalid configuration is detected.
 */
public class DraderaConfigurationException extends DraderaException {

/**
 * Constructs a <code>DraderaConfigurationException</code> with a null detail
 * message.
 */
	public DraderaConfigurationException()
	{
		// Leaves the detail message null, so getMessage() returns null for this exception.
		super();
	}

/**
 * Constructs a <code>DraderaConfigurationException</code> with a detail
 * message.
 *
 * @param message The error message that summarises the exception.
 */
	public DraderaConfigurationException(String message)
	{
		// Throwable keeps the message and returns it from getMessage().
		super(message);
	}
}
