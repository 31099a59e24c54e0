package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Base of the script functions setting a prepared statement parameter.
 */
abstract class SetFunction extends ESBuiltinFunctionObject {

	protected final PreparedStatementObject owner;

	public SetFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}

	/**
	 * Set the parameter if the argument count is right.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// A wrong argument count records the error on the owner and skips the setter. The script
		// always gets undefined back, so failures show only in error.
		if (owner.reqNumberArgs(arguments)) {
			set(arguments);
		}
		return new ESObject(context);
	}

	protected abstract void set(ESRunObject[] arguments);
}
