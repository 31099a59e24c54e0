package com.jalleria.utils.general;

/**
 *In many conversions it is useful to have a unique value used to multiplex/tag
 * a series of messages from a single endpoint. This allow that service to be
 * shared by several instances within the same endpoint.
 */
public interface UniqueIdGenerationInterface {
	/**
	 * @return a unique session ID
	 */
	public int getSessionId();
}
