package com.jalleria.concerto.xa;

/**
 * Defines an interface to allow a notification to be sent to
 * a resource so that it can tidy up after itself.  For example,
 * a servlet may have an open connection that it needs to close.
 */
public interface ResourceTerminationInterface {

	/**
	 * Requests that the resource perform its tidy up operations.
	 */
	public void terminate();
}
