/*
 * A kind of ExecutionException that is built from a message or wraps another exception.
 */
package com.jalleria.concerto.servlet.script;

public class AbortedExecutionException extends ExecutionException {

	public AbortedExecutionException(Exception e) {
		super(e);
	}

	public AbortedExecutionException(String message) {
		super(message);
	}

}
