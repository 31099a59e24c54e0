package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setBoolean(index, value).
 */
class SetBoolean extends SetFunction {

	public SetBoolean(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only after SetFunction has confirmed exactly two arguments were given.
		owner.setBoolean(arguments);
	}
}
