/*
 * Holds the shared state for one cached script: the requested URI path, the obf path derived from
 * it, the loader, the line-map source, and two flags for whether the caller asked for the obf form
 * itself and whether the last load came from source. The path-taking constructor derives the obf
 * path first, because obfRequested is computed by comparing the URI path against it.
 */
package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.ReloadableCacheItem;

abstract public class ScriptCacheItem extends ReloadableCacheItem {

	protected static final String OBF_EXTENSION = "obf";
	protected static final String SCRIPT_ONLY_EXTENSION = ".js";

	protected boolean loadedFromSrc = false;
	protected LoaderInterface loader = null;
	protected boolean obfRequested = false;
	protected String obfPath;
	protected LineMapInterface source;
	protected String uriPath;
	
	/**
	 * Constructor for ScriptCacheItem.
	 */
	public ScriptCacheItem() {
		// No constructor arguments for the cached objects and no caching by time or space.
		super(null, 0);
	}

	public ScriptCacheItem(String uriPath, LoaderInterface loader, LineMapInterface source) {
		super(null, 0);
		this.setUriPath(uriPath);
		this.setObfPath(this.genObfPath(uriPath));
		this.setLoader(loader);
		this.setSource(source);
		// True only when the URI path already is its own obf form, e.g. "a/page.obf" gives
		// "a/page.obf" (true) while "a/page.js" gives "a/page.obf" (false); uriPath must be
		// non-null, since equals is called on it.
		this.setObfRequested(uriPath, this.getObfPath());
	}

	protected boolean checkNeedsPreProcessing(String path) {
		// A null path keeps the default true, so it counts as needing pre-processing; the match is
		// case-sensitive, so "x.JS" also needs it.
		boolean result = true;
		if (path != null) {
			// Anything but a plain .js script needs pre-processing
			result = !path.endsWith(SCRIPT_ONLY_EXTENSION);
		}
		return result;
	}

	/**
	 * Generates the PreObfuscated name for any pagePath
	 *
	 * @param path - the pagePath of the required resource
	 * @return the obfPath for the same object
	 */
	protected String genObfPath(String path) {
		String result = null;
		if (path != null) {
			// Only the text after the last dot is replaced, e.g. "dir/page.html" becomes
			// "dir/page.obf", while "readme" with no dot becomes "readme.obf"; a null path returns
			// null.
			int dotIndex = path.lastIndexOf(".");
			if (dotIndex != -1) {
				result = path.substring(0, dotIndex) + "." + OBF_EXTENSION;
			} else {
				result = path + "." + OBF_EXTENSION;
			}
		}
		return result;
	}
	
	public boolean getLoadedFromSrc() {
		return this.loadedFromSrc;
	}
	
	public LoaderInterface getLoader() {
		return this.loader;
	}

	public String getObfPath() {
		return this.obfPath;
	}
	
	public boolean getObfRequested() {
		return this.obfRequested;
	}

	public LineMapInterface getSource() {
		return this.source;
	}

	public String getUriPath() {
		return this.uriPath;
	}

	public void setLoadedFromSrc(boolean src) {
		this.loadedFromSrc = src;
	}

	public void setLoader(LoaderInterface loader) {
		this.loader = loader;
	}

	public void setObfPath(String obfPath) {
		this.obfPath = obfPath;
	}

	public void setObfRequested(String pagePath, String obfPath) {
		this.obfRequested = (pagePath.equals(obfPath));
	}

	public void setSource(LineMapInterface source) {
		this.source = source;
	}
	
	public void setUriPath(String uriPath) {
		this.uriPath = uriPath;
	}
}
