package com.jalleria.comms.pooledconnections;

/**
 *  This Exception is thrown if a connection cannot be authenticated
 */
public class AuthenticationException extends Exception 
{
	private String description;
	
	public AuthenticationException (String s)
	{
		// The text is not passed to Exception, so only getDescription() returns it.
		super();
		description = s;
	}
	
	public String getDescription()
	{
		return description;
	}
}
