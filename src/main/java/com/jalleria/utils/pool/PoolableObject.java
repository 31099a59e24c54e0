/*
 * Base class for pooled items: an in-use flag set by grab() and cleared by reset(), plus a link to
 * the owning pool that subclasses use to remove themselves.
 */
package com.jalleria.utils.pool;

public abstract class PoolableObject {

	boolean inUse = false;
	PoolInterface parentPool = null;
	
	
	public synchronized void grab() throws PoolException {
		if (!this.inUse)
			this.inUse = true;
		else throw new PoolException("Item already grabbed");			
	}
	
	public void reset() {
		this.inUse = false;
	}
	
	public boolean inUse() {
		return this.inUse;
	}
	
	public PoolInterface getParentPool() { 
		return this.parentPool; 
	};
	
	public void setParentPool(PoolInterface parent) {
		this.parentPool = parent;
	}
	
	public abstract void freeResources(); 
	
}
