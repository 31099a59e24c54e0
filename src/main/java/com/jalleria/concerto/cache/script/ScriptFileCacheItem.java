package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * This implementation attempts to mirror a PreObfuscated and non-PreObfuscated
 * source file when present.
 */
public class ScriptFileCacheItem extends ScriptCacheItem implements ScriptFileCacheItemFactoryInterface {
	/**
	 * srcPath is the script file; srcObfPath is its srcObf counterpart, derived from the same name
	 * by genObfPath.
	 */
	protected String srcPath;
	protected String srcObfPath;
	
	public ScriptFileCacheItem() {
		super();
	}

	public ScriptFileCacheItem(String pagePath, String name, LoaderInterface loader, LineMapInterface source) {
		super(pagePath, loader, source);
		this.setSrcPath(name);
		this.setSrcObfPath(genObfPath(name));
	}
	
	public CacheItem createItem(String pagePath, String name, LoaderInterface loader, LineMapInterface source) {
		return new ScriptFileCacheItem(pagePath, name, loader, source);
	}

	public String getSrcObfPath() {
		return this.srcObfPath;
	}

	public String getSrcPath() {
		return this.srcPath;
	}

	/**
	 * This method is used to determine of the objects in the cache are still valid (they might be out of date)
	 *
	 * @return boolean true if the object is current, false otherwise
	 */
	public boolean isValid() {
		boolean result;
		
		// The file the object was loaded from must exist and be no newer than the recorded time.
		// The other file must also be no newer if it is present, so a change to either one forces
		// a reload.
		if (this.getLoadedFromSrc()) {
			File srcFile = new File(this.srcPath);
			if (srcFile.exists()) {
				result = (srcFile.lastModified() <= this.getLastModified());
				if (result) {
					File srcObfFile = new File(this.srcObfPath);
					if (srcObfFile.exists()) {
						result = (srcObfFile.lastModified() <= this.getLastModified());
					}
				}
			} else {
				result = false;
			}
		} else {
			File srcObfFile = new File(this.srcObfPath); 
			if (srcObfFile.exists()) {
				result = (srcObfFile.lastModified() <= this.getLastModified());
				if (result) {
					File srcFile = new File(this.srcPath);
					if (srcFile.exists()) {
						result = (srcFile.lastModified() <= this.getLastModified());
					}
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Load the objects if necessary
	 * The default behaviour is to load the file
	 */
	public void reload() throws CouldNotCreateItemException {
		File srcFile = new File(this.srcPath);
		File srcObfFile = new File(this.srcObfPath); 
		boolean itemExists = true;

		// Find out which one exists, src or srcObf
		if (srcFile.exists()) {
			// The srcObf may be newer than the srcFile!
			if(this.getObfRequested()) {
				// A request forces the srcObf file even if it is missing; opening it then throws
				// FileNotFoundException, which is reported as not found.
				this.setLoadedFromSrc(false);
			} else {
				// this.getObfRequested == false
				if (srcObfFile.exists()) {
					// With no request the newer file wins, and equal times pick srcObf: both at
					// 1000 loads srcObf.
					this.setLoadedFromSrc(srcFile.lastModified() > srcObfFile.lastModified());
				} else {
					// srcFile exists srcObf doesnt
					this.setLoadedFromSrc(true);
				}
			}
		} else { // src doesnt exist
			if (srcObfFile.exists()) {
				// Only the srcObf exists, so load from it.
				this.setLoadedFromSrc(false);
			} else {
				// src and srcObf doesnt exist
				itemExists = false;
			}
		}
		
		if (itemExists) {
			InputStream is = null;
			try {
				Object symbolTable = null;
				RunInterface ri;
				if(this.getLoadedFromSrc()) {
					is = new FileInputStream(srcFile);
					ri = loader.loadSource(this.checkNeedsPreProcessing(this.srcPath), is, this.getSource(), this.uriPath);
					// The time is recorded only after a successful load, so a failed load keeps
					// the previous time.
					this.setLastModified(srcFile.lastModified());
				} else /* isObfuscated */ {
					is = new FileInputStream(srcObfFile);
					ri = loader.loadCompiled(is, this.uriPath);
					this.setLastModified(srcObfFile.lastModified());
				}
				this.setObject(ri);
				if (ri instanceof ASTProgram) {
					((ASTProgram) ri).setSourceName(this.getUriPath());
				}
			} catch (LoadException e) {
				throw new CouldNotCreateScriptCacheItemException(e);
			} catch (FileNotFoundException e) {
				// A file missing when opened is reported the same way as when neither file exists.
				throw new CouldNotCreateScriptCacheItemException(new NotFoundException("Resource " + this.uriPath + " not found."));
			} finally {
				// Close errors are ignored so they never replace the load result or its exception.
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					// ignore;
				} finally {
					is = null;
				}
			}
		} else {
			throw new CouldNotCreateScriptCacheItemException(new NotFoundException("Resource " + this.uriPath + " not found."));
		}
	}

	public void setSrcObfPath(String srcObfPath) {
		this.srcObfPath = srcObfPath;
	}
	
	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}
}
