/*
 * Provides a timed pool whose size limits and item creator can be changed after construction.
 * Constructors without a Timer create a new one, and idle and init otherwise default to
 * DEFAULT_IDLE_TIME and 0. Shrinking the maximum or swapping the creator retires pooled items,
 * which are cast to DynamicTimedPoolableObject, so the pool must hold only that type.
 */
package com.jalleria.utils.pool;

import java.util.Timer;

public class DynamicTimedSizedPool extends TimedSizedPool {
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator, int size) {
		this(creator, size, new Timer(), DEFAULT_IDLE_TIME, 0);
	}
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator, int size, int idle, int init) {
		this(creator, size, new Timer(), idle, init);
	}
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator, int size, int idle) {
		this(creator, size, new Timer(), idle, 0);
	}
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator) {
		this(creator, new Timer(), DEFAULT_IDLE_TIME);
	}
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator, Timer timer, int idle) {
		super(creator, timer, idle);
	}
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator, int size, Timer timer, int idle, int init) {
		super(creator, size, timer, idle, init);
	}
	
	public DynamicTimedSizedPool(PoolItemCreatorInterface creator, int size, Timer timer, int idle) {
		this(creator, size, timer, idle, 0);
	}
	
	/**
	 * With 10 items and a new maximum of 7, the three items at indices 0 to 2 are retired.
	 */
	public void setMaxPoolSize(int l) {
		this.maxPoolSize = l;
		this.retireToMaxPoolSize();
	}
	
	public void setItemCreator(PoolItemCreatorInterface creator) throws PoolException {
		this.itemCreator = creator;
		this.retireAllPoolItems();
		// The loop works on a snapshot array because remove changes the pool while it runs.
		Object[] retired = this.pool.toArray();
		for (int i = 0; i < retired.length; i++) {
			// a retired item leaves the size count now; an idle one frees its resources on the grab, one in use on its reset
			this.remove((PoolableObject)retired[i]);
			// A PoolException from grab is ignored so the other items are still processed.
			try {
				((PoolableObject)retired[i]).grab();
			} catch (PoolException e) {
			}
		}
		// The pool is refilled with initialPoolSize items from the new creator.
		for (int i = 0; i < this.initialPoolSize; i++) {
			PoolableObject po = this.createItem();
			po.setParentPool(this);
			this.addPoolableItem(po);
		}
	}
	
	/**
	 * This only grows the pool: with 3 items and initialCount 5, it adds 2, and a larger pool is
	 * left as it is.
	 */
	public void setInitialItemCount(int initialCount) throws PoolException {
		this.setInitialPoolSize(initialCount);
		if (this.getPoolSize() < initialCount) {
			this.increasePoolItemCount(initialCount - this.getPoolSize());
		}
	}
	
	
	
	private synchronized void retireToMaxPoolSize() {
		if (this.getPoolSize() > this.maxPoolSize) {
			int toRemove = this.getPoolSize() - this.maxPoolSize;
			for (int i = 0; i < toRemove; i++) {
				((DynamicTimedPoolableObject)pool.get(i)).retire();
			}
		}
	}
	
	private synchronized void retireAllPoolItems() {
		for (int i = 0; i < this.getPoolSize(); i++) {
			((DynamicTimedPoolableObject)pool.get(i)).retire();
		}
	}
}
