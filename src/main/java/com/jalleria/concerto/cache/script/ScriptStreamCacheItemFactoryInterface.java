/*
 * Factory contract for script cache items that read a page path through a resource accessor;
 * ScriptStreamCacheItem implements it, so an empty instance can build real items.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;

public interface ScriptStreamCacheItemFactoryInterface {

	/**
	 * Create a fresh item from pagePath
	 */
	public CacheItem createItem(String pagePath, ResourceAccessorInterface resourceAccessor, LoaderInterface loader, LineMapInterface source);
}
