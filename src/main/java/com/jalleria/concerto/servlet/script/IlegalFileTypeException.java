/*
 * Signals a requested path whose extension is not accepted for script processing.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.utils.FastNoStackException;

public class IlegalFileTypeException extends FastNoStackException {

	public IlegalFileTypeException(String message) {
		super(message);
	}

}
