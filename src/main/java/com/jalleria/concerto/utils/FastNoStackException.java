package com.jalleria.concerto.utils;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class FastNoStackException extends Exception {

	/** constructs new exception */
	public FastNoStackException() {
		super();
	}

	/** constructs new exception with a given message */
	public FastNoStackException(String s) {
		super(s);
	}

	/**
	 * Returning this without filling in the stack makes construction cheap. The stack trace stays
	 * empty.
	 */
	public Throwable fillInStackTrace() {
		return this;
	}

	/* no stack trace generated. */
	public void printStackTrace() {
	}

	public void printStackTrace(PrintStream s) {
	}

	public void printStackTrace(PrintWriter s) {
	}
}
