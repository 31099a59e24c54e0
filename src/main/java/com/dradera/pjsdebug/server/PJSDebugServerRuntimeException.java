package com.dradera.pjsdebug.server;

/**
 * Unchecked, so callers need no throws clause.
 */
public class PJSDebugServerRuntimeException extends RuntimeException {
	public PJSDebugServerRuntimeException(String message) {
		super(message);
	}
}
