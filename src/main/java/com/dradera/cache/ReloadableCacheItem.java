package com.dradera.cache;

/**
 * A cache item that can load its object again from its source.
 */
public abstract class ReloadableCacheItem extends CacheItem {

	public ReloadableCacheItem() {
		super();
	}

	public ReloadableCacheItem(Object object, long lastModified) {
		super(object, lastModified);
	}

	/**
	 * Reload the cached object from its source.
	 */
	public abstract void reload() throws CouldNotCreateItemException;
}
