package com.jalleria.concerto.cache.tokens;

import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;
import com.dradera.cache.ReloadableCacheItem;

import java.io.InputStream;
import java.util.Properties;

/**
 * Cache item holding a Properties object loaded from a resource stream. It also acts as a factory
 * that creates new items bound to a path and an accessor.
 */
public class IntTokenStreamCacheItem extends ReloadableCacheItem implements IntBundleStreamCacheItemFactoryInterface {

	// Accessor used to open the bundle as a stream
	protected ResourceAccessorInterface resourceAccessor = null;
	//The URI path of the resource
	protected String uriPath = null;

	public IntTokenStreamCacheItem() {
		super();
	}

	public IntTokenStreamCacheItem(String pagePath, ResourceAccessorInterface resourceAccessor) {
		super();
		this.setUriPath(pagePath);
		this.setResourceAccessor(resourceAccessor);
	}

	public CacheItem createItem(String pagePath, ResourceAccessorInterface resourceAccessor) {
		return new IntTokenStreamCacheItem(pagePath, resourceAccessor);
	}
	
	public ResourceAccessorInterface getResourceAccessor() {
		return resourceAccessor;
	}

	public String getUriPath() {
		return this.uriPath;
	}

	// Once found invalid, the item refuses to reload
	protected boolean valid = true;
	/**
	 * This method is used to determine of the objects in the cache are still valid (they might be out of date)
	 *
	 * @return boolean true if the object is current, false otherwise
	 */
	public boolean isValid() {
		// Checks that the resource can still be opened and closed. A null path or accessor, a null
		// stream, or an exception on open or close all make the result false.
		boolean result = true; //true first and last resort!
		
		if((this.uriPath==null)||(this.resourceAccessor==null)){
			result = false;
		} else {
			InputStream is = null;
			try{
				is = resourceAccessor.getResourceAsStream(this.uriPath); 
				if(is==null){
					result = false;
				}
			} catch(Exception ex){
				result = false;
			} finally{
				try{
					if(is!=null){
						is.close();
					}
				} catch(Exception ex1) {
					result = false;
				}
			}
		}
		
		// Only a false result is stored. Once invalid, the item stays invalid and reload()
		// refuses, even if a later check succeeds.
		if(!result){
			valid = result;
		}
		return result;
	}

	/**
	 * Loads the properties from the stream at uriPath.
	 * @throws com.dradera.cache.CouldNotCreateItemException
	 */
	public void reload() throws CouldNotCreateItemException {
		if(!valid){
			throw new CouldNotCreateItemException(this.uriPath+" already not valid - not reloading");
		} else if((this.uriPath==null)||(this.resourceAccessor==null)){
			throw new CouldNotCreateItemException("Missing uriPath and resourceAccessor");
		}
		// An existing Properties object is reused, so a reload merges into it. Keys in the stream
		// overwrite old values, and keys no longer in the stream remain.
		Object obj = this.getObject();
		if(obj==null){
			obj = new Properties();
			this.setObject(obj);
		}
		if(obj instanceof Properties){
			Properties props = (Properties)obj;
			InputStream is = null;
			try{
				is = resourceAccessor.getResourceAsStream(this.uriPath);
				if(is != null) {
					props.load(is);
				} else {
					// Thrown inside the try, so the catch below rewraps it and keeps only its
					// message.
					throw new CouldNotCreateItemException("Failed to open "+this.uriPath+" as a stream");
				}
			} catch(Exception ex){
				//file cant be loaded.
				throw new CouldNotCreateItemException(ex.getMessage());
			} finally{
				if(is!=null){
					try{
						is.close();
					} catch(Exception ex){
						 // Throwing from finally replaces any exception already thrown by the try
						 // block.
						 throw new CouldNotCreateItemException("Error closing is: "+ex.getMessage());
					}
				}
				is = null;
			}
		} else {
			throw new CouldNotCreateItemException("Object in this cache item is a " + obj + " and should be instanceof Properties");
		}
	}
	
	public void setResourceAccessor(ResourceAccessorInterface newResourceAccessor) {
		this.resourceAccessor = newResourceAccessor;
	}

	public void setUriPath(String pagePath) {
		this.uriPath = pagePath;
	}
}
