/*
 * LRU cache of compiled scripts, keyed by path, that hands out their RunInterface objects. On a
 * miss, the item creator builds the item and it is stored. On a hit, a reloadable item that
 * reports itself invalid is reloaded in place. Creation or reload failures are unwrapped into
 * NotFoundException, IsDirectoryException or LoadException.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.cache.LRUCache;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.IsDirectoryException;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;
import com.dradera.cache.ReloadableCacheItem;

public class CompiledScriptCache extends LRUCache implements RunInterfaceSourceInterface {

	/**
	 * Item creator.
	 */
	protected CompiledScriptCacheItemCreationInterface itemCreator;

	public CompiledScriptCache(int size, CompiledScriptCacheItemCreationInterface userItemCreator) {

		super(size);

		setItemCreator(userItemCreator);
	}

	public CompiledScriptCacheItemCreationInterface getItemCreator() {

		return itemCreator;
	}

	/**
	 * Gets the run interface for the path, creating or reloading the cache item as
	 * needed.
	 */
	public RunInterface getRunInterface(String path) throws NotFoundException, IsDirectoryException,
			LoadException {

		RunInterface ri;
		CacheItem item;
		ReloadableCacheItem rci;
		Object obj;

		ri = null;

		if (path != null) {

			// The base lookup stamps the item on access, because size-limited caches turn stamping
			// on, and the LRU eviction depends on that stamp.
			item = super.get(path);

			if (item == null) {

				try {

					item = itemCreator.createItem(path);

					// put runs checkPut first, so once the cache is at its size limit the least
					// recently used entry is dropped before this one goes in.
					super.put(path, item);
				}

				catch (CouldNotCreateItemException cncie) {

					processCouldNotCreateItemEx(cncie);
				}
			}

			else {

				if (item instanceof ReloadableCacheItem) {

					rci = (ReloadableCacheItem) item;

					if (rci.isValid() == false) {

						try {

							rci.reload();
						}

						catch (CouldNotCreateItemException cncie) {

							// The failed item is removed so that the next request goes through
							// createItem again instead of reusing it.
							super.remove(path);

							processCouldNotCreateItemEx(cncie);
						}
					}
				}
			}

			// A null item here can only come from a creator that returned null, because
			// processCouldNotCreateItemEx always throws; in that case the method returns null.
			if (item != null) {

				obj = item.getObject();

				if (obj instanceof RunInterface) {

					ri = (RunInterface) obj;
				}

				else {

					if (obj != null) {

						throw new LoadException("Got item that is " + obj.getClass().getName()
								+ " when should be RunInterface");
					}

					else {

						throw new LoadException("Got cache item without object !");
					}
				}
			}

			return ri;
		}

		else {

			throw new LoadException("Cannot load from a null path");
		}
	}

	/**
	 * Rethrows the wrapped exception, or a LoadException if there is none.
	 */
	protected void processCouldNotCreateItemEx(CouldNotCreateItemException cncie)
			throws NotFoundException, IsDirectoryException, LoadException {

		// Checked in the order load, not-found, directory; a script exception carrying none of
		// these, or any other creation exception, becomes a LoadException with its message.
		if (cncie instanceof CouldNotCreateScriptCacheItemException) {

			CouldNotCreateScriptCacheItemException cncscie = (CouldNotCreateScriptCacheItemException) cncie;

			if (cncscie.hasLoadException()) {

				throw cncscie.getLoadException();
			}

			else if (cncscie.hasNotFoundException()) {

				throw cncscie.getNotFoundException();
			}

			else if (cncscie.hasIsDirectoryException()) {

				throw cncscie.getIsDirectoryException();
			}
		}

		throw new LoadException(cncie.getMessage());
	}

	public synchronized void setItemCreator(CompiledScriptCacheItemCreationInterface itemCreator) {

		this.itemCreator = itemCreator;
	}
}
