/*
 * Single-method contract for anything that consumes messages and may reject them with
 * MessageException.
 */
package com.jalleria.utils.message;

public interface MessageAcceptorInterface {
	
	public void acceptMessage(MessageInterface message) throws MessageException;
}
