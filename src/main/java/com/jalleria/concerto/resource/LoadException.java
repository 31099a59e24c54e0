/*
 * Signals a failed resource load and records which of three sources built it: a general exception,
 * a parse exception, or a plain message. Each constructor stores its cause and sets exactly one of
 * the three flags, so callers can test the flags before reading the matching getter.
 */
package com.jalleria.concerto.resource;

import com.jalleria.concerto.es.compiler.ParseException;
import com.jalleria.concerto.utils.FastNoStackException;

/**
 * <p>Description: exception thrown when problems are seen loading a resource</p>
 */
public class LoadException extends FastNoStackException {
	protected Exception 				theException;
	protected ParseException			theParseException;
	protected boolean					hasMessage			= true;
	protected boolean					hasException		= false;
	protected boolean					hasParseException	= false;
	
	
	/**
	 * The exception argument must not be null, because its message is read before anything is
	 * stored.
	 */
	public LoadException(Exception e) {
		super(e.getMessage());
		theException = e;
		setFlags(false, true, false);		
	}
	
	public LoadException(ParseException pe) {
		super(pe.getMessage());
		theParseException = pe;
		setFlags(true, false, false);
	}	

	public LoadException(String s) {
		super(s);	
		setFlags(false, false, true);		
	}
	
	public Exception getException() {
		return theException;
	}
	
	public ParseException getParseException() {
		return this.theParseException;
	}
	
	public boolean hasException() {
		return hasException;
	}
	
	public boolean hasMessage() {
		return hasMessage;
	}
	
	public boolean hasParseException()
	{
		return this.hasParseException;
	}

	/**
	 * Arguments run parse, exception, message, which differs from the field order above.
	 */
	private void setFlags(boolean hasParseException, boolean hasException, boolean hasMessage)
	{
		this.hasParseException = hasParseException;
		this.hasException   = hasException;
		this.hasMessage     = hasMessage;
	}
}
