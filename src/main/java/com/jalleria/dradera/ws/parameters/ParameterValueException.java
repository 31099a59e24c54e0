package com.jalleria.dradera.ws.parameters;

/**
 * A parameter value that does not suit the parameter.
 */
public class ParameterValueException extends Exception {
	/**
	 * Exception is Serializable, so a fixed version id is declared.
	 */
	private static final long serialVersionUID = 1L;

	public ParameterValueException(String message) {
		super(message);
	}
}
