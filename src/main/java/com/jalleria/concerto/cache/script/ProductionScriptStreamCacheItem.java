package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;

/**
 * Stream item that loads at most once. After the first reload, isValid keeps that outcome and
 * later reload calls return at once.
 */
public class ProductionScriptStreamCacheItem extends ScriptStreamCacheItem {

	/**
	 * Whether a reload has already been attempted.
	 */
	protected boolean reloaded = false;

	protected boolean valid = false;

	/**
	 * Construct one.
	 */
	public ProductionScriptStreamCacheItem() {

		// Nothing to do.
	}

	public ProductionScriptStreamCacheItem(String filename,
			ResourceAccessorInterface resourceAccessor, LoaderInterface loader,
			LineMapInterface lm) {

		super(filename, resourceAccessor, loader, lm);
	}

	public CacheItem createItem(String name, ResourceAccessorInterface resourceAccessor,
			LoaderInterface loader, LineMapInterface lm) {

		// The new item is not loaded yet, so isValid is false until reload runs.
		return new ProductionScriptStreamCacheItem(name, resourceAccessor, loader, lm);
	}

	/**
	 * Find out from internal flag.
	 */
	public boolean isValid() {

		return valid;
	}

	/**
	 * Reload once only and cache valid or not.
	 */
	public void reload() throws CouldNotCreateItemException {

		if (reloaded == false) {

			// Set before loading, so a failed load is never retried. Later calls neither reload
			// nor throw, and the item stays invalid.
			reloaded = true;

			try {

				super.reload();

				valid = true;
			}

			catch (CouldNotCreateItemException cncie) {

				valid = false;

				// Throw up...

				throw cncie;
			}
		}
	}
}
