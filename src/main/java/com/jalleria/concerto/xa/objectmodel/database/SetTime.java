package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setTime(index, value).
 */
class SetTime extends SetFunction {

	public SetTime(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value is a number or date.
		owner.setTime(arguments);
	}
}
