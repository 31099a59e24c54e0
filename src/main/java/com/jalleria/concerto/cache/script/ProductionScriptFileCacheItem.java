package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;

/**
 * File item that loads at most once. After the first reload, isValid is fixed at its result and
 * later reload calls do nothing.
 */
public class ProductionScriptFileCacheItem extends ScriptFileCacheItem {

	/**
	 * Whether a reload has already been attempted.
	 */
	protected boolean reloaded = false;

	/**
	 * Result of the single load; false until reload succeeds.
	 */
	protected boolean valid = false;

	/**
	 * Construct one.
	 */
	public ProductionScriptFileCacheItem() {

		// Nothing to do.
	}

	public ProductionScriptFileCacheItem(String filename, String defaultPath,
			LoaderInterface loader, LineMapInterface lm) {

		super(filename, defaultPath, loader, lm);
	}

	public CacheItem createItem(String path, String filename, LoaderInterface loader,
			LineMapInterface lm) {

		// The new item is not loaded yet and reports invalid until reload runs.
		return new ProductionScriptFileCacheItem(path, filename, loader, lm);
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

			// Set before loading, so a failed load is not retried. Later calls return without
			// throwing and the item stays invalid.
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
