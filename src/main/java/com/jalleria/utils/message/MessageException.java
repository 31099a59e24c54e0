/*
 * Checked exception, carrying a text message, that acceptMessage implementations may throw.
 */
package com.jalleria.utils.message;

public class MessageException extends Exception {

	public MessageException(String msg) {
		super(msg);
	}
	
}
