/*
 * Factory that a pool calls when it needs a new item.
 */
package com.jalleria.utils.pool;

public interface PoolItemCreatorInterface {
	
	public PoolableObject createItem() throws PoolException;
	
}
