/*
 * Looks up token bundles by name in a reloadable LRU cache and hands back each cached item's
 * object as Properties.
 */
package com.jalleria.concerto.cache.tokens;

import com.jalleria.concerto.cache.CacheItemCreationInterface;
import com.jalleria.concerto.cache.ReloadableLRUCache;
import com.dradera.cache.CacheItem;
import com.dradera.cache.ReloadableCacheItem;

import java.util.Locale;
import java.util.Properties;

/**
 * An LRU cache of international token bundles.
 */
public class InternationalTokenCache extends ReloadableLRUCache implements TokenBundleAccessInterface {
/**
 * InternationalTokenCache constructor comment.
 * @param cacheSize int
 * @param itemCreationInterface com.jalleria.concerto.cache.CacheItemCreationInterface
 */
public InternationalTokenCache(int cacheSize, CacheItemCreationInterface itemCreationInterface) {
	super(cacheSize, itemCreationInterface);
}
	
	/**
	 * The locale must be non-null but takes no part in the lookup, so a name maps to the same
	 * bundle for every locale; a null name, a null locale or a missing item yields null.
	 */
	public Properties getBundle(String name, Locale locale){
		Properties props = null;
		if((name!=null) && (locale!=null)){
			CacheItem item = (ReloadableCacheItem)this.get(name);
			if (item != null) {
				props = ((Properties) item.getObject());
			}
		}
		return props;
	}
}
