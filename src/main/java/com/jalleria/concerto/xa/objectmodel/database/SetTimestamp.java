package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setTimestamp(index, value).
 */
class SetTimestamp extends SetFunction {

	public SetTimestamp(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value is a number or date.
		owner.setTimestamp(arguments);
	}
}
