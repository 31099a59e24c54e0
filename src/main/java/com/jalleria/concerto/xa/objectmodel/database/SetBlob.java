package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setBlob(index, value).
 */
class SetBlob extends SetFunction {

	public SetBlob(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only after SetFunction has confirmed exactly two arguments were given.
		owner.setBlob(arguments);
	}
}
