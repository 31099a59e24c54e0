package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ParseException;
import com.dradera.cache.Cache;
import com.dradera.cache.FileCacheItem;

import java.util.Locale;

/**
 * A very simple FragFactory 
 */
public class BasicFragFactory implements FragFactoryInterface {
	protected Cache cache;
	protected static Cache staticCache = new Cache();
	protected ContextInterface context;
	protected String encoding;
	
	public static void CloseCache() {
		staticCache = null;
	}
	
	public BasicFragFactory(ContextInterface context) {
		this.context = context;
		// Every factory shares the static cache, captured here. A later CloseCache does not reach
		// factories already built, and factories built after it hold a null cache.
		this.cache = staticCache;
		// Default encoding is the system default
		encoding = System.getProperty("file.encoding");
	}
	
	protected FileCacheItem createItemFromSource(String name, FragmentLoaderStrategyInterface fls) throws ParseException, LoaderException {
		FileCacheItem cacheItem;
		FragmentDescriptor fd;
		// The encoding is read on each load, so setEncodingMethod affects only items loaded
		// afterwards. Items already cached keep their old decoding.
		FragmentLoader loader = new FragmentLoader(encoding);
		
		fd = new FragmentDescriptor(name,loader.load(name),fls,context);
		cacheItem = new FileCacheItem(fd, name);
		return cacheItem;
	}
	
	/**
	 * Get the Encoding method
	 */
	public String getEncodingMethod() {
		return encoding;
	}
	
	/**
	 * Gets the fragment descriptor, including tree (necessary for execution).
	 */
	public FragmentDescriptor getFragmentDescriptor(String fileName, FragmentLoaderStrategyInterface fls) throws ParseException, LoaderException {
		return (FragmentDescriptor)getItemFromCache(fileName,fls).getObject();
	}
	
	public FragmentDescriptor getFragmentDescriptor(String fileName, Locale locale, FragmentLoaderStrategyInterface fls) throws ParseException, LoaderException {
		// The locale is ignored, so this returns the same cached descriptor as the two-argument
		// form.
		return getFragmentDescriptor(fileName,fls);
	}
	
	protected FileCacheItem getItemFromCache(String fileName, FragmentLoaderStrategyInterface fls) throws ParseException, LoaderException {
		FileCacheItem retVal;
		
		retVal = (FileCacheItem)cache.get(fileName);
		// A missing or no longer valid entry is reloaded and replaces the old one. The key is the
		// file name alone, so items are shared across strategies.
		if (retVal == null || !retVal.isValid()) {
			retVal = createItemFromSource(fileName,fls);
			cache.put(fileName,retVal);
		}
		return retVal;
	}
	/**
	 * Set the encoding method to be used - this does not complain if it's
	 * incorrect, it just fails to find it.
	 */
	public void setEncodingMethod(String enc) {
		encoding = enc;
	}
	
}
