package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setBytes(index, value).
 */
class SetBytes extends SetFunction {

	public SetBytes(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value must be a string.
		owner.setBytes(arguments);
	}
}
