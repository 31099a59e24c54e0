package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.utils.FastNoStackException;

/**
 * An exception that occures during the processed sending a page to the client.
 */
public class PageSendException extends FastNoStackException {

	/**
	 * Construct a new exception with the specified detail message. 
	 * @param msg The message of this error.
	 */
	public PageSendException(String msg) {
		// Only a message is kept. Callers that need the cause log it before throwing.
		super(msg);
	}
}
