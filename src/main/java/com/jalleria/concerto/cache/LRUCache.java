package com.jalleria.concerto.cache;

import com.dradera.cache.CacheItem;

import java.util.Enumeration;

/**
 * Size-limited cache that evicts the item with the smallest last-used time when full.
 */
public class LRUCache extends SizeLimitedCache {

	/**
	 * Default constructor. Uses the default maximum cache size.
	 */
	public LRUCache() {
		super();
	}

	/**
	 * Construct an LRU cache with a specified maximum size.
	 * 
	 * @param size
	 */
	public LRUCache(int size) {
		super(size);
	}

	/**
	 * Remove the least recently used item from the cache
	 */
	public synchronized void tidyCache() {

		Enumeration ke;
		CacheItem ci;
		Object key, deleteMe;
		long oldestTime;

		// Find the oldest item and throw it out!
		deleteMe = null;
		// -1 means nothing seen yet, so the first item always becomes the candidate. On ties the
		// first one enumerated stays.
		oldestTime = -1;

		ke = items.keys();

		while (ke.hasMoreElements()) {

			key = ke.nextElement();

			ci = (CacheItem) items.get(key);

			if (ci.getLastUsed() < oldestTime || oldestTime == -1) {

				oldestTime = ci.getLastUsed();
				deleteMe = key;
			}
		}

		// On an empty cache deleteMe stays null and nothing is removed.
		if (deleteMe != null) {

			items.remove(deleteMe);
		}
	}
}
