/*
 * Checked exception that nextParameter raises for unknown switches, plain switches with trailing
 * text or unreadable tokens; isOption and getOptionArgument ignore it.
 */
package com.jalleria.utils.argumentprocessor;

/***************************************************************************
 * InvalidOptionException
 *
 * Generic exception thrown by the ArgumentProcessor class.
 *
 *
 **************************************************************************/

public class InvalidOptionException extends Exception
{
	public InvalidOptionException(String s)
	{
		super(s);
	}

	public InvalidOptionException()
	{
		super();
	}
}
