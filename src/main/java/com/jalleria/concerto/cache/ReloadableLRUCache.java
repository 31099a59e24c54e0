package com.jalleria.concerto.cache;

import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;
import com.dradera.cache.ReloadableCacheItem;

/**
 * Fills misses through the item creator. Every stored item must be a ReloadableCacheItem, or the
 * cast in get throws ClassCastException.
 */
public class ReloadableLRUCache extends LRUCache {

	/**
	 * Holds the item creator.
	 */
	protected CacheItemCreationInterface itemCreator;

	/**
	 * Construct a reloadable LRU cache with a specified maximum size.
	 * 
	 * @param size
	 */
	public ReloadableLRUCache(int size, CacheItemCreationInterface itemCreator) {
		super(size);

		setItemCreator(itemCreator);
	}

	/**
	 * Delegates down to the item creator.
	 * 
	 * @param key
	 * @return
	 * @throws CouldNotCreateItemException
	 */
	protected CacheItem createItem(String key) throws CouldNotCreateItemException {

		return itemCreator.createItem(key);
	}

	/**
	 * Creates missing items for string keys and reloads invalid ones; returns null
	 * if the item cannot be created or reloaded.
	 */
	public CacheItem get(Object key) {

		ReloadableCacheItem r;
		CacheItem item;

		r = (ReloadableCacheItem) super.get(key);

		if (r == null) {

			// Only String keys can be created; a miss on any other key returns null.
			if (key instanceof String) {

				try {

					r = (ReloadableCacheItem) createItem((String) key);
					// put runs checkPut, so a full cache evicts one item before this one goes in.
					super.put(key, r);
				}

				catch (CouldNotCreateItemException cncie) {

					r = null;
				}
			}
		}

		else {

			if (!r.isValid()) {

				try {

					r.reload();
				}

				catch (CouldNotCreateItemException cncie) {

					// Dropped so the next get creates the item afresh instead of retrying the
					// reload.
					super.remove(key);

					r = null;
				}
			}
		}

		item = r;

		return item;
	}

	public CacheItemCreationInterface getItemCreator() {
		return itemCreator;
	}

	public void setItemCreator(CacheItemCreationInterface itemCreator) {

		this.itemCreator = itemCreator;
	}
}
