/*
 * BasicPool with a cap on how many items it holds: free items are still reused, and only creating
 * a new item is refused past the cap.
 */
package com.jalleria.utils.pool;

public class SizedPool extends BasicPool implements SizedPoolInterface {

	static final int DEFAULT_MAX_POOL_SIZE = 5;
	
	protected int maxPoolSize = DEFAULT_MAX_POOL_SIZE;
	
	public SizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize) {
		super(itemCreator);
		this.setMaxPoolSize(maxPoolSize);
	}
	
	public SizedPool(PoolItemCreatorInterface itemCreator) {
		this(itemCreator, DEFAULT_MAX_POOL_SIZE);
	}
	
	public int getMaxPoolSize() {
		return this.maxPoolSize;
	}
	
	public void setMaxPoolSize(int size) {
		this.maxPoolSize = size;
	}
	
	protected synchronized PoolableObject createItem() throws PoolException {
	
		// A negative limit means no cap. With a limit of 5 and 5 items this throws
		// PoolSizeException; with a limit of -1 it always creates.
		if (this.getPoolSize() >= this.maxPoolSize && this.maxPoolSize >= 0)
			throw new PoolSizeException("Pool size limit " + this.maxPoolSize + " reached");
		else return super.createItem();
	
	}
}
