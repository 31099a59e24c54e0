/*
 * Minimal message contract: any message can render itself as raw bytes.
 */
package com.jalleria.utils.message;

public interface MessageInterface {
	
	
	public byte[] toBytes();
}
