package com.jalleria.concerto.es.compiler;

/**
 * this exception is thrown when the conversion between an ESrun object and a Java parameter is not possible. It is caught and sorted out in the context of its users.
 *
 */
public class ConversionException extends Exception {

	/**
	 * Being checked, it must be handled; ConstructableJavaObject catches it to discard a
	 * non-matching constructor.
	 */
	public ConversionException() {
		super();
	}
}
