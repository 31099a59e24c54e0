package com.dradera.pjsdebug.server;

/** Thrown on the page thread when the debug client aborts its execution */
public class DebugExecutionAbortedException extends RuntimeException {
	/**
	 * Unchecked, so it can be thrown from any method without a throws clause.
	 */
	public DebugExecutionAbortedException(String message) {
		super(message);
	}
}
