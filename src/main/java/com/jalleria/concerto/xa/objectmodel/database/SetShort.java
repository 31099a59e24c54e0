package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setShort(index, value).
 */
class SetShort extends SetFunction {

	public SetShort(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value is narrowed to a short.
		owner.setShort(arguments);
	}
}
