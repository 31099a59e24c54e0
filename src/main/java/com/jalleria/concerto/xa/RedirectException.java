package com.jalleria.concerto.xa;

/**
 * Thrown through a running script to send the request elsewhere.
 */
public class RedirectException extends RuntimeException {

	protected String filename;

	/**
	 * The location serves both as the exception message and as the value returned by getFilename.
	 */
	public RedirectException(String location) {
		super(location);
		filename = location;
	}

	public String getFilename() {
		return filename;
	}
}
