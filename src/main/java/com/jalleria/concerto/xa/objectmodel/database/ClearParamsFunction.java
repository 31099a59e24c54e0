package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Script function clearing the parameters of a prepared statement.
 */
class ClearParamsFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner Prepared statement object
	 */
	public ClearParamsFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
	
	/**
	 * Clear the parameters.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// Arguments are never read; any number of them clears the owner's parameters.
		owner.clearParams();
		// A new ESObject built from the context alone is returned on every call.
		return new ESObject(context);
	}
}
