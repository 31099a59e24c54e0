package com.jalleria.concerto.cache.script;

import com.jalleria.concerto.resource.IsDirectoryException;
import com.jalleria.concerto.resource.LoaderInterface;
import com.jalleria.concerto.resource.NoneMappingLineMapImpl;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cache.CacheItem;
import com.dradera.cache.CouldNotCreateItemException;
import com.dradera.cache.ReloadableCacheItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Creates script items by path. It tries a file item at the path's real location first, then falls
 * back to a stream item read through the resource accessor.
 */
public class CompiledScriptCacheItemCreationInterfaceImpl implements
		CompiledScriptCacheItemCreationInterface {

	/**
	 * Default script encoding is UTF-8.
	 */
	protected static String DEFAULT_SCRIPT_ENCODING = "UTF-8";

	/**
	 * Extension for JS only resources.
	 */
	protected static String SCRIPT_ONLY_EXTENSION = ".js";

	/**
	 * The extension for OBF files.
	 */
	protected static String OBF_EXTENSION = "obf";

	/**
	 * The script encoding.
	 */
	protected String scriptEncoding = DEFAULT_SCRIPT_ENCODING;

	/**
	 * The resource accessor.
	 */
	protected ResourceAccessorInterface resourceAccessor = null;

	/**
	 * The loader to use.
	 */
	protected LoaderInterface loader = null;

	/**
	 * Creator for Script Stream cache items.
	 */
	protected ScriptStreamCacheItemFactoryInterface sciFactory = null;

	/**
	 * Creator for Script File cache items.
	 */
	protected ScriptFileCacheItemFactoryInterface fciFactory = null;

	/**
	 * Construct a cache item creator that can create cache items from the specified
	 * resource accessor using the specified scriptEncoding.
	 * 
	 * @param scriptEncoding
	 *            The encoding to use whilst reading the script. If this is null then the
	 *            JVM default encoding is used.
	 * 
	 * @param resourceAccessor
	 *            The resource accessor to use.
	 * 
	 * @param loader
	 * @param fileCacheItemFactory
	 *            factory for file based cache items.
	 * @param streamCacheItemFactory
	 *            factory for streamed script cache items.
	 */
	public CompiledScriptCacheItemCreationInterfaceImpl(String scriptEncoding,
			ResourceAccessorInterface resourceAccessor, LoaderInterface loader,
			ScriptFileCacheItemFactoryInterface fileCacheItemFactory,
			ScriptStreamCacheItemFactoryInterface streamCacheItemFactory) {
		super();

		setScriptEncoding(scriptEncoding);

		setResourceAccessor(resourceAccessor);

		setLoader(loader);

		setStreamCacheItemFactory(streamCacheItemFactory);
		setFileCacheItemFactory(fileCacheItemFactory);

		// The loader gets the argument as passed, which may differ from the field after
		// setScriptEncoding's check. A null loader throws NullPointerException here.
		loader.setScriptEncoding(scriptEncoding);
	}

	/**
	 * The resource may be script or it may be javascript only.
	 * 
	 * @param path
	 * @return
	 * @throws CouldNotCreateItemException
	 */
	public CacheItem createItem(String path) throws CouldNotCreateItemException {

		ReloadableCacheItem rci = null;

		boolean checkedOBF = false;

		// A trailing slash is taken as a directory without asking the accessor.
		if (path != null && path.endsWith("/")) {
			throw new CouldNotCreateScriptCacheItemException(new IsDirectoryException("Path "
					+ path + " is a directory"));
		}

		// First check for a OBF resource.
		// Load from resource accessor...
		{
			// A null real path means no file location, so the file step is skipped and the stream
			// is used.
			String realPath = resourceAccessor.getRealPath(path);

			if (realPath != null) {

				if ((new File(realPath)).isDirectory()) {
					throw new CouldNotCreateScriptCacheItemException(new IsDirectoryException(
							"Path " + path + " is a directory"));
				}

				LineMapInterface lineMap = null;

				try {
					rci = (ReloadableCacheItem) fciFactory.createItem(path, realPath, loader,
							createSourceMap(path));
					// Forced here so load failures surface during creation, not on first use.
					rci.reload();
				} catch (CouldNotCreateItemException cncie) {

					// Fall back to the stream unless the script failed to parse.
					if (cncie instanceof CouldNotCreateScriptCacheItemException) {

						CouldNotCreateScriptCacheItemException cncsie = (CouldNotCreateScriptCacheItemException) cncie;

						if (cncsie.hasLoadException()) {

							// Load exceptions hide a badly compiled XA script which must
							// throw up
							// in production.
							if (cncsie.getLoadException().hasParseException()) {

								throw cncie;
							}
						}
					}

					// Every other failure, including not found and directory, falls through to the
					// stream path.
					rci = null;
				}
			}
		}

		if (rci == null) {

			// Reached for every path the file step did not produce. A reload failure here goes
			// straight to the caller.
			rci = (ReloadableCacheItem) sciFactory
					.createItem(path, resourceAccessor, loader, createSourceMap(path));
			rci.reload();
		}

		if (rci == null && checkedOBF) {

			throw new CouldNotCreateItemException("Resource not found " + path);
		}

		return rci;
	}

	/**
	 * To get a version that allows debugging, override me.
	 * 
	 * @param name
	 * @return
	 */
	protected LineMapInterface createSourceMap(String name) {
		// The debug creator overrides this to return a BasicLineMap.
		return new NoneMappingLineMapImpl(name);
	}

	public ScriptFileCacheItemFactoryInterface getFileCacheItemFactory() {
		return fciFactory;
	}

	public LoaderInterface getLoader() {

		return loader;
	}

	public ResourceAccessorInterface getResourceAccessor() {

		return resourceAccessor;
	}

	/**
	 * @return The script encoding, or the JVM default encoding if none is set.
	 */
	public String getScriptEncoding() {

		if (scriptEncoding != null) {

			return scriptEncoding;
		}

		else {

			// The writer is never written to; it only yields the JVM default encoding name.
			return (new OutputStreamWriter(new ByteArrayOutputStream())).getEncoding();
		}
	}

	public ScriptStreamCacheItemFactoryInterface getStreamCacheItemFactory() {
		return sciFactory;
	}

	public void setFileCacheItemFactory(ScriptFileCacheItemFactoryInterface factory) {
		this.fciFactory = factory;
	}

	public void setLoader(LoaderInterface loader) {

		this.loader = loader;
	}

	public void setResourceAccessor(ResourceAccessorInterface resourceAccessor) {

		this.resourceAccessor = resourceAccessor;
	}

	/**
	 * Note that a null scriptEncoding will make the cache use the JVM default
	 * encoding instead.
	 * 
	 * @param scriptEncoding
	 */
	public void setScriptEncoding(String scriptEncoding) {

		// Check...
		if (scriptEncoding != null) {
			// A probe: new String throws UnsupportedEncodingException for an unknown encoding
			// name. The decoded text is discarded.
			try {

				String s;
				byte[] b;

				b = new byte[3];
				b[0] = 1;
				b[1] = 2;
				b[2] = 3;

				// An unknown name is replaced by the JVM default. Null is stored as is and
				// resolved by getScriptEncoding.
				s = new String(b, scriptEncoding);

				s = null;
			}

			catch (UnsupportedEncodingException uee) {

				// Set to the JVM default encoding.

				scriptEncoding = (new OutputStreamWriter(new ByteArrayOutputStream())).getEncoding();

				uee = null;

			}
		}

		// Set...
		this.scriptEncoding = scriptEncoding;
	}

	public void setStreamCacheItemFactory(ScriptStreamCacheItemFactoryInterface factory) {
		this.sciFactory = factory;
	}
}
