package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setBinaryStream(index, value).
 */
class SetBinaryStream extends SetFunction {

	public SetBinaryStream(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Accepts a byte-output Java object or a file; needs exactly two arguments.
		owner.setBinaryStream(arguments);
	}
}
