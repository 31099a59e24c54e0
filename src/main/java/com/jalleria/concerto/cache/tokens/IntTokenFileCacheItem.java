package com.jalleria.concerto.cache.tokens;

import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;
import com.dradera.cache.ReloadableCacheItem;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Cache item holding a Properties bundle read from realPath.
 */
public class IntTokenFileCacheItem extends ReloadableCacheItem implements IntBundleFileCacheItemFactoryInterface {

	// Real file system path of the token bundle
	protected String realPath = null;

	public IntTokenFileCacheItem() {
		super();
	}

	/**
	 * Constructor for IntTokenFileCacheItem.
	 * @param realPath
	 */
	public IntTokenFileCacheItem(String realPath) {
		super();
		this.setRealPath(realPath);
	}

	public CacheItem createItem(String realPath) {
		return new IntTokenFileCacheItem(realPath);
	}

	public String getRealPath() {
		return realPath;
	}

	/**
	 * This method is used to determine of the objects in the cache are still valid (they might be out of date)
	 *
	 * @return boolean true if the object is current, false otherwise
	 */
	public boolean isValid() {
		boolean result = false; //false first and last resort!

		//prevent any errors by checking the realPath
		if ((this.realPath != null) && (new File(this.realPath).lastModified() <= this.getLastModified())) {
			result = true;
		}

		return result;
	}

	/**
	 * Loads the properties from the file at realPath.
	 * @throws com.dradera.cache.CouldNotCreateItemException
	 */
	public void reload() throws CouldNotCreateItemException {
		if(realPath != null){
			Object obj = this.getObject();
			// The Properties object is created once and then reused. load adds to it, so keys
			// dropped from the file keep their earlier values.
			if(obj==null){
				obj = new Properties();
				this.setObject(obj);
			}
			if(obj instanceof Properties){
				Properties props = (Properties)obj;
				File file = new File(realPath);
				FileInputStream is = null;
				try{
					is = new FileInputStream(realPath);
					// The time is set only after a full read, so a failed read keeps the previous
					// time.
					props.load(is);
					//this is the position that we need if the file can be read.
					this.setLastModified(file.lastModified());
				} catch(Exception ex){
					//file cant be loaded.
					throw new CouldNotCreateItemException(ex.getMessage());
				} finally{
					if(is!=null){
						try{
							is.close();
						} catch(Exception ex){
							//well ..
						}
					}
					is = null;
				}
			} else {
				// Reached only when something other than a Properties object was set on the item.
				throw new CouldNotCreateItemException("Object in this cache item is a " + obj + " and should be instanceof Properties");
			}
		} else {
			throw new CouldNotCreateItemException("Path is null");
		}
	}

	public void setRealPath(String newRealPath) {
		this.realPath = newRealPath;
	}
}
