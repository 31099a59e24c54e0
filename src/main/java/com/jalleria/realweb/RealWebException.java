/*
 * An IOException holding a description and an optional error code; toString returns the
 * description prefixed with "RealWeb error: ".
 */
package com.jalleria.realweb;

import java.io.IOException;

public class RealWebException extends IOException
	{
	String description;
	int errCode;
	
	/**
	 * errCode stays 0 with this constructor.
	 */
	public RealWebException(String s)
		{
		description = s;
		}
		
	public RealWebException(int code, String s)
		{
		errCode = code;
		description = s;
		}
	
	public String toString( )
		{
		String s = "RealWeb error: ";
		
		s += description;
		return s;
		}
	}
