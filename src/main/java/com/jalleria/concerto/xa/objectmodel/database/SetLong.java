package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setLong(index, value).
 */
class SetLong extends SetFunction {

	public SetLong(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value passes through a double first.
		owner.setLong(arguments);
	}
}
