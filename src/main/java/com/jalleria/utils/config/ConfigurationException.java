package com.jalleria.utils.config;

/**
 *
 * Generic exception thrown by any class in the config package.
 *
 *
 */
public class ConfigurationException extends Exception
{
	/**
	 * A generic constructor that takes a String argument and passes it back as the exception's string.
	 *
	 * @param s the string to return as the exception message.
	 */
	public ConfigurationException(String s)
	{
		// No cause is chained; callers copy the underlying message into s.
		super(s);
	}

	/**
	 * A generic constructor that takes no argument and passes no string.
	 */
	public ConfigurationException()
	{
		super();
	}
}
