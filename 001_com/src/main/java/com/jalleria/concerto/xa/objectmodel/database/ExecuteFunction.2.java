package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Script function executing a prepared statement.
 */
class ExecuteFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner Prepared statement object
	 */
	public ExecuteFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
		
	/**
	 * Execute the statement; true if a result set is available.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		int result = owner.execute();
		if (result == 0) return new ESObject(true, context);
		else if (result == 1) return new ESObject(false, context);
		return new ESObject(context);
	}
}
