package com.jalleria.concerto.cache;

/**
 * Cache with no size limit. checkPut does nothing, so items stay until removed or cleared.
 */
public class SimpleCache extends BaseCache {

	/**
	 * @see com.jalleria.concerto.cache.BaseCache#checkPut()
	 */
	public void checkPut() {

		// Do nowt

	}
}
