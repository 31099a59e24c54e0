package com.jalleria.utils.pool;

/**
 * Item that can be marked for retirement. On its next reset or grab it leaves its pool and frees
 * its resources instead of being reused.
 */
public abstract class DynamicTimedPoolableObject extends TimedPoolableObject implements DynamicPoolableObjectInterface {
		
	private boolean retire = false;
	
	public void retire() {
		this.retire = true;
	}
	
	public boolean isRetired() {
		return this.retire;
	}
	
	/**
	 * A retired item is never marked idle again here, so get never hands it out.
	 */
	public synchronized void reset() {
		if (isRetired()) {
			// if we are in the process of retiring, then we definitely don't want to restart
			// the timer on the object
			
			// if the object still has a reference to a parent pool then make sure
			// it is removed from that pool
			if (getParentPool() != null) {
				getParentPool().remove(this);
			}					
			// now clean up the extra resources we acquired
			freeResources();
		} else {
			super.reset();
		}
	}
	
	public synchronized void grab() throws PoolException {
		// super.grab runs first, so only one caller removes and frees a retired item. A second
		// caller fails with "Item already grabbed".
		super.grab();
		if (isRetired()) {
			if (getParentPool() != null) {
				getParentPool().remove(this);
			}					
			// now clean up the extra resources we acquired
			freeResources();
			// then let the calling object get a different one.
			throw new PoolException("Item retired");
		}
	}
}
