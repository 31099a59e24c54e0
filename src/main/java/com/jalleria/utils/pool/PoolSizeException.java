/*
 * PoolException thrown when a sized pool refuses to create an item past its limit.
 */
package com.jalleria.utils.pool;

public class PoolSizeException extends PoolException {

	public PoolSizeException() { }
	
	public PoolSizeException(String message) {
		super(message);
	}
}
