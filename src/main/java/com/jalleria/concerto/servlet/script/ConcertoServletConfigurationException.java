/*
 * Checked exception declared by the settings interface's add, remove, set and flush methods.
 */
package com.jalleria.concerto.servlet.script;

public class ConcertoServletConfigurationException extends Exception {
	public ConcertoServletConfigurationException() {
		super();
	}

	public ConcertoServletConfigurationException(String message) {
		super(message);
	}
}
