package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setDate(index, value).
 */
class SetDate extends SetFunction {

	public SetDate(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value is a number or date.
		owner.setDate(arguments);
	}
}
