/*
 * Unbounded pool that reuses a free item where it can and otherwise asks the item creator for a
 * new one. get() marks the item it returns as in use through grab(), and the item's reset() makes
 * it free for get() again. New items record this pool as their parent so they can remove
 * themselves later.
 */
package com.jalleria.utils.pool;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class BasicPool implements PoolInterface {

	protected ArrayList pool = null;
	protected PoolItemCreatorInterface itemCreator = null;
	
	public BasicPool(PoolItemCreatorInterface itemCreator) {
		this.itemCreator = itemCreator;
		this.pool = new ArrayList();
	}
	
	/**
	 * Not synchronized: a concurrent add or remove can throw ConcurrentModificationException,
	 * which restarts the scan. A grab() that fails because another thread took the item first just
	 * moves on to the next item.
	 */
	public PoolableObject get() throws PoolException {
		
		
		Iterator iter = pool.iterator();
		
		while (iter.hasNext()) {
			
			PoolableObject po = null;
			
			try {
				po = (PoolableObject)iter.next();
			} catch (ConcurrentModificationException e) {
				iter = pool.iterator();
				continue;
			}
			
			if (!po.inUse()) {
				try {
					po.grab();
					return po;
				} catch (PoolException e) {
					// no action necessary
				}
				
			}
			
		}
		
		// if we haven't already returned at this point then no pool item has been
		// acquired yet so we need to create a new one
		PoolableObject newItem = createItem();
		// The new item is grabbed before it is added, so no other caller can take it from the
		// list. A PoolException from createItem, such as a size limit, reaches the caller.
		newItem.grab();
		newItem.setParentPool(this);
		addPoolableItem(newItem);
		
		return newItem;
	}
	
	public synchronized void remove(PoolableObject po) {
		this.pool.remove(po);
	}
	
	protected synchronized void addPoolableItem(PoolableObject item) {
		this.pool.add(item);
	}
	
	protected PoolableObject createItem() throws PoolException {
		if (this.itemCreator != null)
			return itemCreator.createItem();
		else throw new PoolException("Item creator not set");
	}
	
	public int getPoolSize() { return this.pool.size(); }
	
	public PoolItemCreatorInterface getItemCreator() {
		return this.itemCreator;
	}
	
	public void setItemCreator(PoolItemCreatorInterface itemCreator) throws PoolException {
		this.itemCreator = itemCreator;
	}
}
