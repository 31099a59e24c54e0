package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setClob(index, value).
 */
class SetClob extends SetFunction {

	public SetClob(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only after SetFunction has confirmed exactly two arguments were given.
		owner.setClob(arguments);
	}
}
