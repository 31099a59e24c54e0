package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setByte(index, value).
 */
class SetByte extends SetFunction {

	public SetByte(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value is narrowed to a byte.
		owner.setByte(arguments);
	}
}
