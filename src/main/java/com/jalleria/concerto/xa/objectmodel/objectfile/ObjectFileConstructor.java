/*
 * Script constructor ObjectFile resolves a file name against the current script path and maps it
 * to a real filesystem path. It returns the object file for that path, sharing instances through a
 * cache keyed by the real path. A missing name throws, while a path that can't be resolved or
 * mapped returns a plain object whose error field names the problem. The cache is static and so is
 * shared by every constructor instance; ClearCache and CloseCache both empty it.
 */
package com.jalleria.concerto.xa.objectmodel.objectfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;
import com.dradera.cache.Cache;
import com.dradera.cache.FileCacheItem;

import java.io.File;

public class ObjectFileConstructor extends ESConstructor {

	public static final int ConstructorLength = 1;

	public static final String ERROR = "error";
	public static final String ClassName = "ObjectFile";
	public static final String NO_FILE_NAME = "No file name supplied";
	public static final String FAILED_TO_RESOLVE_PATH = "Failed to resolve path";
	public static final String FAILED_TO_CREATE_REAL_FILE_FROM_PATH = "Failed to create real file from path";
	
	protected static Cache cache = new Cache();

	public static void ClearCache() {
		cache.clearCache();
	}

	public static void CloseCache() {
		ClearCache();
	}

	public ObjectFileConstructor(ContextInterface ci) {
		super("ObjectFile", 1, ci.getPrototype("Locking"), ci);
	}

	public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
		return construct(args, ci);
	}

	public ESRunObject construct(ESRunObject[] args, ContextInterface ci) {

		String fileName = "";
		if (args.length > 0 && args[0] != null) {
			fileName = toString(args[0]);
		}
		// An empty name throws, whether the argument is missing, null or an empty string. The path
		// failures below instead return an object with an error field.
		if (fileName.length() == 0) {
			throw ci.newRuntimeException(NO_FILE_NAME);
		}

		ESObject e = new ESObject(ci);
		String resolvedPath = UriPathResolver.ResolveUriPath(fileName, ((XAContextInterface)ci).getScriptPath()); 
		if (resolvedPath == null) {
			e.put(ERROR, new ESObject(FAILED_TO_RESOLVE_PATH + " " + fileName, ci));
		} else {
			String realPath = ((XAContextInterface)ci).getResourceAsRealPath(resolvedPath);
			if (realPath != null) {
				//	return a value
				return getObjectFile(realPath);
			} else {
				e.put(ERROR, new ESObject(FAILED_TO_CREATE_REAL_FILE_FROM_PATH + " " + fileName, ci));
			}
		}

		return e;
	}

	/**
	 * Returns the cached object when an entry exists and reports itself valid. Otherwise it reads
	 * the file into a new object and caches it with the file's lastModified time. For a file that
	 * doesn't exist, lastModified is 0 and the read finds nothing, so the object starts empty.
	 */
	public ObjectFileObject getObjectFile(String fileName) {
		//	Although ESXML objects use file paths as identifiers, there is nothing 
		//	stopping us from using them as keys for the Cache if we wish to.
		File f = new File(fileName);
		ObjectFileObject rv;
		FileCacheItem fci = (FileCacheItem) cache.get(fileName);
		if (fci != null && fci.isValid()) {
			rv = (ObjectFileObject) fci.getObject();
		} else {
			// The constructor passes itself so copyTo can reach getObjectFile for its destination.
			rv = new ObjectFileObject(getEsPrototype(), f, this, context);
			fci = new FileCacheItem(rv, f.lastModified(), fileName);
			cache.put(fileName, fci);
		}
		return rv;
	}
}
