package com.jalleria.concerto.resource;

import com.jalleria.concerto.utils.FastNoStackException;

/**
 * 			Exception thrown if a method need to be able to differentiate between
 * 			locating a necessitated file and running into a direcory is used.
 */
public class IsDirectoryException extends FastNoStackException {
	/**
	 * Both constructors only defer to FastNoStackException, and no extra state is kept.
	 */
	public IsDirectoryException() {
		super();
	}
	
	public IsDirectoryException(String message) {
	 	super(message);	
	}	
}
