package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

/**
 * Script function returning the current cursor of a prepared statement.
 */
class GetCursorFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner Prepared statement object
	 */
	public GetCursorFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
		
	/**
	 * Get the cursor.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// Arguments are ignored, and the owner's cursor object is returned as is, without the new
		// ESObject wrapping the other functions use.
		return owner.getCursor();
	}
}
