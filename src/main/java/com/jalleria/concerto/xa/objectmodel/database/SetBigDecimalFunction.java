package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Script function setting a big decimal parameter.
 */
class SetBigDecimalFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 */
	public SetBigDecimalFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
	
	/**
	 * Set the parameter if the argument count is right.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// The owner both checks the argument count and reads the values; a failed check skips the
		// setter without error.
		if (owner.reqNumberArgs(arguments)) {
			owner.setBigDecimal(arguments);
		}
		// Returned whether or not the parameter was set.
		return new ESObject(context);
	}
}
