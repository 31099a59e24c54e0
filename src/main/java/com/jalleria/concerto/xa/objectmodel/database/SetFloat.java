package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;

/**
 * Script function setFloat(index, value).
 */
class SetFloat extends SetFunction {

	public SetFloat(PreparedStatementObject owner, int length) {
		super(owner, length);
	}

	protected void set(ESRunObject[] arguments) {
		// Runs only with two arguments; the value is narrowed to float.
		owner.setFloat(arguments);
	}
}
