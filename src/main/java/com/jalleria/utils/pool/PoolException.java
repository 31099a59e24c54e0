/*
 * Checked exception for pool failures, with or without a message text.
 */
package com.jalleria.utils.pool;

public class PoolException extends Exception {

	public PoolException() { }
	
	public PoolException(String message) {
		super(message);
	}
}
