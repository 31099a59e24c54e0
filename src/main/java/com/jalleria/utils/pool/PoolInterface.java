/*
 * Pool contract: get() hands out an item, remove() drops one, and the creator supplies new items.
 */
package com.jalleria.utils.pool;

public interface PoolInterface {
	
	public PoolableObject get() throws PoolException;
	
	public int getPoolSize();	
	
	public PoolItemCreatorInterface getItemCreator();
	
	public void setItemCreator(PoolItemCreatorInterface creator)  throws PoolException;
	
	public void remove(PoolableObject po);
}
