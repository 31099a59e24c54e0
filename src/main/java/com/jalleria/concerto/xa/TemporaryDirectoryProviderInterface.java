package com.jalleria.concerto.xa;

/**
 * Allows for a single method, getTmpDir(), which retrieves the
 * temporary directory allocated by the servlet container for this
 * webapp, as a String.
 */

public interface TemporaryDirectoryProviderInterface {
	/**
	 * XAImpl's implementation returns an absolute path.
	 */
	public String getTmpDir();
}
