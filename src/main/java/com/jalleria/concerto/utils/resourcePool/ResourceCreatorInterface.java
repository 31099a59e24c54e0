package com.jalleria.concerto.utils.resourcePool;

public interface ResourceCreatorInterface {

	public Object create() throws Exception;

	/**
	 * Called by Resource.destroy and Pool.clear with an object this create returned.
	 */
	public void destroy(Object resource);
}
