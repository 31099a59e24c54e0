package com.jalleria.concerto.servlet.script;

/**
 * A script page failed while running.
 */
public class ExecutionException extends Exception {

	public ExecutionException(Exception e) {
		// The cause's message becomes this exception's message, and the cause is kept.
		super(e.getMessage(), e);
	}

	public ExecutionException(String message) {
		super(message);
	}
}
