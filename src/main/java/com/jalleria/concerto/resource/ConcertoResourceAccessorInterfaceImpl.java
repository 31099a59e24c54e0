package com.jalleria.concerto.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Maps context-relative paths to files under documentRoot, but a non-null result from
 * getOSRootPath is always used as it stands.
 */
public class ConcertoResourceAccessorInterfaceImpl extends OSResourceAccessor implements ResourceAccessorInterface {
	protected String documentRoot;
	
	public ConcertoResourceAccessorInterfaceImpl(String documentRoot) {
		super();
		this.setDocumentRoot(documentRoot);	
	}
	
	protected String buildRealPath(String path) {
		String     realPath   = null;
			
		if ((realPath = super.getOSRootPath(path)) == null) {						
			//convert the path specified from one relative to the context root directory
			//to one relative to the document root directory taking care to convert
			//"/" separators into the OS specific separators.
			if (path != null) {
				String relativePath = path;
				
				// Dropping the leading slash avoids a doubled separator, since documentRoot always
				// ends with one: "/img/a.png" becomes "img/a.png", and "/" becomes "".
				if (path.startsWith("/")) {
					if (path.length() > 1) {
						relativePath = path.substring(1);
					} else {
						relativePath = "";
					}
				}
								
				relativePath = relativePath.replace('/', File.separatorChar);				
				// Paths that climb above the root give null: "a/../../b" fails, while "a/../b"
				// passes.
				if (staysBelowRoot(relativePath)) {
					realPath     = documentRoot + relativePath;
				}
			}
		}
		
		return realPath;
	}
	
	/**
	 * Counts depth per segment, skipping "." and empty segments, and returns false as soon as ".."
	 * takes the depth below zero.
	 */
	private static boolean staysBelowRoot(String relativePath) {
		StringTokenizer tokens = new StringTokenizer(relativePath, File.separator + "/");
		int depth = 0;
		while (tokens.hasMoreTokens()) {
			String segment = tokens.nextToken();
			if ("..".equals(segment)) {
				if (--depth < 0) {
					return false;
				}
			} else if (!".".equals(segment)) {
				depth++;
			}
		}
		return true;
	}
	
	public String getDocumentRoot() {
		return documentRoot;
	}
	
	public String getRealPath(String path) {
		return buildRealPath(path);
	}
	
	public InputStream getResourceAsStream(String resourcePath) {
		String      inputStreamPath = buildRealPath(resourcePath);
		InputStream is              = null;
		
		// A file that cannot be opened yields null instead of an exception.
		try {
			//if a real path was found then provide the InputStream for it.
			if (inputStreamPath != null) {
				is = new FileInputStream(inputStreamPath);
			} else {
				//provide the InputStream for any other resource source possible.
				is = super.getResourceAsStream(resourcePath);
			}
		} catch (FileNotFoundException fnfe) {
			// do nothing - a missing file yields null
		} //end try
		
		return is;
	}
	
	public void setDocumentRoot(String newDocumentRoot) {
		if (newDocumentRoot == null) {
			throw new RuntimeException("document root not allowed to be null");
		} else if ("".equals(newDocumentRoot)) {
			throw new RuntimeException("document root not allowed to be empty string");
		}
		
		this.documentRoot = newDocumentRoot;
		
		//ensure that the document root ends in a directory separator character.
		if (!documentRoot.endsWith(java.io.File.separator)) {
			// Needed because buildRealPath appends the relative path without adding a separator.
			documentRoot = documentRoot + java.io.File.separator; 
		}
	}
}
