package com.dradera.cache;

/**
 * Thrown when a cached object cannot be built, as reload may do.
 */
public class CouldNotCreateItemException extends Exception {

	public CouldNotCreateItemException() {
		super();
	}

	public CouldNotCreateItemException(String message) {
		super(message);
	}
}
