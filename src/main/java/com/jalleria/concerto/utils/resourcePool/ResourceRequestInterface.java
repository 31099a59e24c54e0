package com.jalleria.concerto.utils.resourcePool;

public interface ResourceRequestInterface {

	/**
	 * Resources with equal keys are interchangeable.
	 */
	public String getKey();

	/**
	 * Consulted only when no free resource with this key exists.
	 */
	public ResourceCreatorInterface getResourceCreator();
}
