package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;

/**
 * Creates a script cache item for a page path, carrying the given loader and line map.
 */
public interface ScriptFileCacheItemFactoryInterface {

	/**
	 * Create a fresh item from uri (or module name)
	 */
	public CacheItem createItem(String pagePath, String sourceName, LoaderInterface loader, LineMapInterface source);
}
