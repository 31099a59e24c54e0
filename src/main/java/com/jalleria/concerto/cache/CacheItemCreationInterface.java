package com.jalleria.concerto.cache;

import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;

/**
 * Builds the item for a key the cache does not hold. Failure is reported as
 * CouldNotCreateItemException.
 */
public interface CacheItemCreationInterface {

	/**
	 * Create a brand new cache item and return it to the caller.
	 * 
	 * @param key
	 *            The key.
	 * @return The cache item.
	 * @throws CouldNotCreateItemException
	 */
	public CacheItem createItem(String key) throws CouldNotCreateItemException;
}
