package com.dradera.cache;

/**
 * A cached object, with the source time it was built from and its last use. Subclasses decide when
 * it is valid.
 */
public abstract class CacheItem {

	protected Object object;
	protected long lastModified;
	protected long lastUsed;

	public CacheItem() {
		this(null, 0);
	}

	public CacheItem(Object object, long lastModified) {
		this.object = object;
		this.lastModified = lastModified;
		// A new item counts as used at creation.
		stamp();
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public long getLastUsed() {
		return lastUsed;
	}

	/**
	 * Mark the item as used now.
	 */
	public void stamp() {
		lastUsed = System.currentTimeMillis();
	}

	public abstract boolean isValid();
}
