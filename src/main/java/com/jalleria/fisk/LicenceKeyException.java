package com.jalleria.fisk;

/**
 * Carries only a message, with no cause.
 */
public class LicenceKeyException extends Exception {

	public LicenceKeyException(String message) {
		super(message);
	}
}
