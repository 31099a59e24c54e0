package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setDouble(index, value).
 */
class SetDouble extends SetFunction {

	public SetDouble(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only after SetFunction has confirmed exactly two arguments were given.
		owner.setDouble(arguments);
	}
}
