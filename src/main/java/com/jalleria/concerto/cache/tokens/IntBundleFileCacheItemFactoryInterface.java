package com.jalleria.concerto.cache.tokens;

import com.dradera.cache.CacheItem;

/**
 * Creates a token bundle item backed by the file at realPath.
 */
public interface IntBundleFileCacheItemFactoryInterface {

	/**
	 * Create a fresh item from the real file path
	 */
	public CacheItem createItem(String realPath);
}
