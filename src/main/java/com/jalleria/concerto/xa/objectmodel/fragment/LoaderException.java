package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.utils.international.Messages;

/**
 * Thrown by loaders
 * 
 * 
 */
public class LoaderException extends Exception {
	/**
	 * Constructor using a message.
	 * 
	 * @param caption A message describing the problem.
	 */
	public LoaderException(String caption) {
		super(caption);
	}
	
	/**
	 *  Prefixes the message with a localised caption.
	 *  
	 */
	public String toString() {
		Messages messages = new Messages();
		// String.valueOf turns a missing caption into "null" instead of throwing; the caption is
		// joined to the message without a separator.
		return new StringBuffer(String.valueOf(messages.getMessage(this, "toString", "message")))
					   .append(getMessage()).toString();
	}
}
