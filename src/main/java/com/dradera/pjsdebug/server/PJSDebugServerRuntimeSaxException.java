package com.dradera.pjsdebug.server;

/** A client message that is not well formed */
public class PJSDebugServerRuntimeSaxException extends PJSDebugServerRuntimeException {
	/**
	 * A catch of PJSDebugServerRuntimeException also catches this.
	 */
	public PJSDebugServerRuntimeSaxException(String message) {
		super(message);
	}
}
