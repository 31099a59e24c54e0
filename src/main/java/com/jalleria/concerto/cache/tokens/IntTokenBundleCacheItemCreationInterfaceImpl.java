package com.jalleria.concerto.cache.tokens;

import com.jalleria.concerto.cache.CacheItemCreationInterface;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;
import com.dradera.cache.ReloadableCacheItem;

import java.io.File;
import java.io.InputStream;

/**
 * Builds token bundle cache items. It prefers a file on disk and falls back to a stream from the
 * resource accessor.
 */
public class IntTokenBundleCacheItemCreationInterfaceImpl implements CacheItemCreationInterface {
	public static final String FAILED_TO_FIND_RESOURCE = "Failed to find resource";

	protected IntBundleFileCacheItemFactoryInterface fciFactory;
	protected IntBundleStreamCacheItemFactoryInterface sciFactory;
	protected ResourceAccessorInterface resourceAccessor = null;

	/**
	 * Uses the default file and stream cache item factories.
	 * @param resourceAccessor com.jalleria.concerto.resource.ResourceAccessorInterface
	 */
	public IntTokenBundleCacheItemCreationInterfaceImpl(ResourceAccessorInterface resourceAccessor) {
		// Instances of the item classes themselves serve as the file and stream factories.
		this(resourceAccessor, new IntTokenFileCacheItem(), new IntTokenStreamCacheItem());
	}

	/**
	 * @param resourceAccessor com.jalleria.concerto.resource.ResourceAccessorInterface
	 * @param fciFactory factory for items backed by files
	 * @param sciFactory factory for items backed by streams
	 */
	public IntTokenBundleCacheItemCreationInterfaceImpl(
		ResourceAccessorInterface resourceAccessor,
		IntBundleFileCacheItemFactoryInterface fciFactory,
		IntBundleStreamCacheItemFactoryInterface sciFactory){

		this.setResourceAccessor(resourceAccessor);
		this.setStreamCacheItemFactory(sciFactory);
		this.setFileCacheItemFactory(fciFactory);
	}

	/**
	 * This returns an item that has already been reloaded, or throws CouldNotCreateItemException.
	 * It never returns null. Exceptions from reload propagate.
	 */
	public CacheItem createItem(String name) throws CouldNotCreateItemException {

		ReloadableCacheItem reloadableCacheItem = null;

		// A null real path or a missing file sends the lookup on to the stream route.
		String realPath = resourceAccessor.getRealPath(name);
		//try get the object from files first, if the name is parsed correctly...
		if((realPath!=null) && (new File(realPath).exists())){
			// The factory must return a ReloadableCacheItem, or this cast fails.
			reloadableCacheItem = (ReloadableCacheItem) fciFactory.createItem(realPath);
			reloadableCacheItem.reload();
		}

		//try to get the object from streams
		if(reloadableCacheItem==null){
			// This stream only checks that the resource exists. The item receives the accessor and
			// name and reads the resource itself, so the check stream is always closed below.
			InputStream is = null;
			try{
				is = resourceAccessor.getResourceAsStream(name);
				//get the file if the stream is up and running.
				if(is!=null){
					reloadableCacheItem = (ReloadableCacheItem) sciFactory.createItem(name, resourceAccessor);
					reloadableCacheItem.reload();
				}
			} finally{
				// Close failures are ignored so they cannot replace the created item or an
				// exception from reload.
				try{
					if(is!=null){
						is.close();
					}
				} catch(Exception ex){ 
				} finally{
					is = null;
				}
			}
		}

		if(reloadableCacheItem == null){
			throw new CouldNotCreateItemException(FAILED_TO_FIND_RESOURCE);
		}
		
		return reloadableCacheItem;

	}

	public ResourceAccessorInterface getResourceAccessor() {
		return resourceAccessor;
	}

	public void setFileCacheItemFactory(IntBundleFileCacheItemFactoryInterface fciFactory) {
		 this.fciFactory = fciFactory;
	}

	public void setResourceAccessor(ResourceAccessorInterface newResourceAccessor) {
		this.resourceAccessor = newResourceAccessor;
	}
	
	public void setStreamCacheItemFactory(IntBundleStreamCacheItemFactoryInterface sciFactory) {
		this.sciFactory = sciFactory;
	}
	
}
