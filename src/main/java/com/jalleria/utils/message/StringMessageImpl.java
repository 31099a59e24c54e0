/*
 * Message holding a single string. toString returns it unchanged, and toBytes encodes it with the
 * platform default charset.
 */
package com.jalleria.utils.message;

public class StringMessageImpl implements StringMessageInterface {
	
	protected String message = "";
	
	public StringMessageImpl(String message) {
		this.message = message;
	}
	
	public String toString() { return this.message; }
	
	
	public byte[] toBytes() {
		return this.message.getBytes();
	}
}
