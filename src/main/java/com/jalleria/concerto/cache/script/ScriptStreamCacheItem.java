package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Script cache item loaded through a resource accessor, either from the
 * script itself or from its PreObfuscated counterpart.
 */
public class ScriptStreamCacheItem extends ScriptCacheItem implements ScriptStreamCacheItemFactoryInterface{

	/**
	 * validationPath stays null until reload finds a resource, so isValid is false before that.
	 */
	protected ResourceAccessorInterface resourceAccessor;
	protected String validationPath;
	
	public ScriptStreamCacheItem() {
		super();
	}

	public ScriptStreamCacheItem(String uri, ResourceAccessorInterface resourceAccessor, LoaderInterface loader, LineMapInterface source){
	   super(uri, loader, source);
	   this.setResourceAccessor(resourceAccessor);
	}
	
	public CacheItem createItem(String pagePath, ResourceAccessorInterface resourceAccessor, LoaderInterface loader, LineMapInterface source) {
		return new ScriptStreamCacheItem(pagePath, resourceAccessor, loader, source);
	}

	public ResourceAccessorInterface getResourceAccessor() {
		return resourceAccessor;
	}

	public String getValidationPath() {
		return this.validationPath;
	}

	/**
	 * This method is used to determine of the objects in the cache are still valid (they might be out of date)
	 *
	 * @return boolean true if the object is current, false otherwise
	 */
	public boolean isValid() {
		boolean result = false; //false first and last resort!

		//prevent any errors by checking the resourceAccessor & validationPath
		if ((resourceAccessor != null) && (validationPath != null)) {
			// Validity only means the path found at load time is still reachable. No time is
			// compared, so changed content still counts as current.
			InputStream is = resourceAccessor.getResourceAsStream(validationPath);
			//if it isnt null then it must be a valid and current otherwise it would return null
			result = (is != null);
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (IOException ex) {
				// ignored, the resource was found
			} finally {
				is=null;
			}
		}

		return result;
	}

	/**
	 * Load script object if necessary.
	 * The default behaviour is to load the file
	 */
	public void reload() throws CouldNotCreateItemException {
		// Only the first load is done; once an object is set, every further reload throws.
		if (this.getObject() == null) {
			/*  Loading order :
				<page>
				<page without extention>.obf
			*/
			InputStream is = resourceAccessor.getResourceAsStream(this.uriPath);
			// A request marks the item as compiled even when the stream comes from uriPath, so
			// that stream goes to loadCompiled.
			if (this.getObfRequested()) {
				this.setLoadedFromSrc(false);
			} else {
				this.setLoadedFromSrc(true);
			}
	
			if (is != null) {
				// The path actually found is kept so that isValid checks the same one again.
				this.setValidationPath(this.uriPath);
			} else {
				is = resourceAccessor.getResourceAsStream(this.obfPath);
				if (is != null) {
					this.setValidationPath(this.obfPath);
					// Falling back to obfPath always loads it as compiled, whatever was requested.
					this.setLoadedFromSrc(false);
				}
			}
	
			if (is != null) {
				try {
					Object symbolTable = null;
					RunInterface ri;
					if(this.getLoadedFromSrc()) {
						// Here validationPath always equals uriPath, since only that branch leaves
						// getLoadedFromSrc true.
						ri = loader.loadSource(this.checkNeedsPreProcessing(this.validationPath), is, this.getSource(), this.uriPath);
					} else /* isObfuscated */ {
						ri = loader.loadCompiled(is, this.uriPath);
					}
					this.setObject(ri);
					if (ri instanceof ASTProgram) {
						((ASTProgram) ri).setSourceName(this.getUriPath());
					}
				} catch (LoadException e) {
					throw new CouldNotCreateScriptCacheItemException(e);
				}
			} else {
				throw new CouldNotCreateScriptCacheItemException(new NotFoundException("Path " + this.uriPath + " not found"));
			}
		} else {
			throw new CouldNotCreateScriptCacheItemException("Script Stream Cache Item always fails to reload");
		}
	}

	public void setResourceAccessor(ResourceAccessorInterface resourceAccessor) {
		this.resourceAccessor = resourceAccessor;
	}

	public void setValidationPath(String validationPath) {
		this.validationPath = validationPath;
	}
}
