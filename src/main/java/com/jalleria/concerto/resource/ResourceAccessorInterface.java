package com.jalleria.concerto.resource;

import java.io.InputStream;

/**
 * This interface defines the methods expected from a utility class which is used to access various resources from different contexts e.g.
 * ServletContext / OS filesystem etc.
 *
 */
public interface ResourceAccessorInterface
{

	/**
	  * Returns a String containing the real path for a given virtual  path.
	 */
	public String getRealPath(String path);

	/**
	  * Returns the resource located at the named path as an InputStream object
	 *
	 * @param path A String specifying the path to the resource
	 *
	 * @return  the InputStream, or null if
	 *          no resource exists at the specified path
	 *
	 */
	public InputStream getResourceAsStream(String path);
}
