package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Script function closing a prepared statement.
 */
class CloseFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner Prepared statement object
	 */
	public CloseFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
	
	/**
	 * Close the statement.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		owner.close();
		return new ESObject(context);
	}
}
