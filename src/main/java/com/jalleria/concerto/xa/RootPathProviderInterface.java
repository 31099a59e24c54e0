/*
 * Supplies the root path that XAContext reports as its document root.
 */
package com.jalleria.concerto.xa;

public interface RootPathProviderInterface {
	public String getRootPath();
}
