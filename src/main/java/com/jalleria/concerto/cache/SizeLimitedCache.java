package com.jalleria.concerto.cache;

/**
 * Calls tidyCache once before a put whenever maxSize or more items are held. Stamping is always on
 * so subclasses can rank items by last use.
 */
public abstract class SizeLimitedCache extends BaseCache {

	/**
	 * Default maximum size.
	 */
	protected static final int DEFAULT_MAX_SIZE = 100;

	/**
	 * Maximum size.
	 */
	protected int maxSize;

	/**
	 * Default constructor. Uses a maximum cache size of DEFAULT_MAX_SIZE.
	 */
	public SizeLimitedCache() {
		this(DEFAULT_MAX_SIZE);
	}

	/**
	 * Construct a SizeLimitedCache with a specified maximum size. If you construct a
	 * SizeLimitedCache with a size 0 or below then DEFAULT_MAX_SIZE will be used as the
	 * maximum size.
	 * 
	 * @param size
	 */
	public SizeLimitedCache(int size) {

		super(true);

		// Set first so that a size of 0 or below leaves the default in place.
		maxSize = DEFAULT_MAX_SIZE;

		setMaxSize(size);
	}

	/**
	 * @see com.jalleria.concerto.cache.BaseCache#checkPut()
	 */
	public void checkPut() {

		// One tidyCache call per put, so each call must free at least one slot to hold the limit.
		if (getCacheSize() >= maxSize) {

			tidyCache();
		}
	}

	/**
	 * Get the maximum size of the cache.
	 * 
	 * @return
	 */
	public int getMaxSize() {

		return maxSize;
	}

	/**
	 * Set the maximum size of the cache.
	 * 
	 * @param max
	 */
	public synchronized void setMaxSize(int max) {

		if (max > 0) {

			maxSize = max;
		}

		// Applies the new limit at once, calling tidyCache once if the cache already holds max or
		// more items. From the constructor the table is empty, so nothing happens.
		checkPut();
	}

	/**
	 * Clear some space in the cache...
	 */
	public abstract void tidyCache();
}
