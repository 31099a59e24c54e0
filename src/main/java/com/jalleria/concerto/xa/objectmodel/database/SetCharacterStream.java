package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setCharacterStream(index, value).
 */
class SetCharacterStream extends SetFunction {

	public SetCharacterStream(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value names a file to read.
		owner.setCharacterStream(arguments);
	}
}
