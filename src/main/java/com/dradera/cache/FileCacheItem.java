package com.dradera.cache;

import java.io.File;

/**
 * A cache item that stays valid while its file is unchanged.
 */
public class FileCacheItem extends CacheItem {

	protected String filename;

	public FileCacheItem() {
		super();
	}

	public FileCacheItem(Object object, String filename) {
		// Records the file's time now. A missing file gives 0 from File.lastModified.
		this(object, new File(filename).lastModified(), filename);
	}

	public FileCacheItem(Object object, long lastModified, String filename) {
		super(object, lastModified);
		this.filename = filename;
	}

	public boolean isValid() {
		File f = new File(filename);
		// Any change of time, earlier or later, or a deleted file makes the item stale.
		return f.exists() && f.lastModified() == lastModified;
	}
}
