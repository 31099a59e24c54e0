package com.jalleria.concerto.cache;

import com.dradera.cache.CacheItem;

import java.util.Hashtable;

/**
 * Base for caches keyed by any object. Subclasses decide in checkPut what happens before each put.
 * Items sit in a Hashtable, so a null key or item makes put throw NullPointerException.
 */
public abstract class BaseCache {

	/**
	 * Holds the cached items.
	 */
	protected Hashtable items;

	/**
	 * Whether cache items are stamped when accessed.
	 */
	protected boolean stamp = false;

	/**
	 * NB. Stamping off by default.
	 */
	public BaseCache() {
		this(false);
	}

	public BaseCache(boolean stamp) {
		super();

		items = new Hashtable();

		setStamp(stamp);
	}

	/**
	 * Called before putting a new item in the cache - the cache can check it's
	 * size / whatever here.
	 */
	public abstract void checkPut();

	/**
	 * Clear the cache.
	 */
	public synchronized void clearCache() {

		// The table is replaced rather than emptied, so an enumeration already taken keeps walking
		// the old items.
		items = new Hashtable();
	}

	public CacheItem get(Object key) {

		CacheItem item;

		item = (CacheItem) items.get(key);

		if (item != null) {

			// Stamping touches hits only; a miss returns null with nothing changed.
			if (stamp) {
				item.stamp();
			}
		}

		return item;
	}

	/**
	 * Get the number of items currently in the cache.
	 */
	public int getCacheSize() {
		return items.size();
	}

	/**
	 * Indicates whether the cache stamps cache items when accessed.
	 * 
	 * @return True if stamping is on, false otherwise.
	 */
	public boolean getStamp() {
		return stamp;
	}

	/**
	 * Are we stamping cache items?
	 * 
	 * @return True if so, false otherwise.
	 */
	public boolean isStamping() {
		return stamp;
	}

	/**
	 * Put a new item in the cache.
	 * 
	 * @param key
	 * @param item
	 */
	public void put(Object key, CacheItem item) {

		// Runs before the put, so a size check counts the cache without the new item. Replacing an
		// existing key still triggers it.
		checkPut();

		items.put(key, item);
	}

	public void remove(Object key) {

		items.remove(key);
	}

	/**
	 * Set whether to stamp cache items.
	 * 
	 * @param stamp
	 *            Whether to stamp cache items.
	 */
	public void setStamp(boolean stamp) {
		this.stamp = stamp;
	}
}
