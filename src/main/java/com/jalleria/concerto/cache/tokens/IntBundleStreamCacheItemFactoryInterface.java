/*
 * Factory contract for token bundle items that read a URI path through a resource accessor;
 * IntTokenStreamCacheItem implements it.
 */
package com.jalleria.concerto.cache.tokens;

import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.dradera.cache.CacheItem;

public interface IntBundleStreamCacheItemFactoryInterface {

	/**
	 * Create a fresh item from pagePath
	 */
	public CacheItem createItem(String uriPath, ResourceAccessorInterface resourceAccessor);
}
