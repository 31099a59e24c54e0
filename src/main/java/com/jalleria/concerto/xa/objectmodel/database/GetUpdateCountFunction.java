package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Script function returning the update count of a prepared statement.
 */
class GetUpdateCountFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner Prepared statement object
	 */
	public GetUpdateCountFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
	
	/**
	 * Get the update count.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// Arguments are never read; the count is fetched from the owner on each call, not kept
		// here.
		int result = owner.getUpdateCount();
		// The int is wrapped in a new ESObject bound to the calling context.
		return new ESObject(result, context);
	}
}
