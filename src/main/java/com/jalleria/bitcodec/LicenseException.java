package com.jalleria.bitcodec;

public class LicenseException extends Exception {

	public LicenseException(String message) {
		super(message);
	}
}
