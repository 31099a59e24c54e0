/*
 * A cache item that always reports itself valid, so caches never see it as stale or reload it.
 */
package com.jalleria.concerto.cache;

import com.dradera.cache.CacheItem;

public class SimpleCacheItem extends CacheItem {

	/**
	 * Default constructor.
	 */
	public SimpleCacheItem() {

	}

	public SimpleCacheItem(Object object, long compiled) {

		super(object, compiled);
	}

	public boolean isValid() {

		// Always valid

		return true;
	}
}
