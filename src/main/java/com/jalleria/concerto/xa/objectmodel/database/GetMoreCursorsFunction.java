package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Script function moving a prepared statement to its next results.
 */
class GetMoreCursorsFunction extends ESBuiltinFunctionObject {

	private final PreparedStatementObject owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner Prepared statement object
	 */
	public GetMoreCursorsFunction(PreparedStatementObject owner, int length) {
		super(length);
		this.owner = owner;
	}
	
	/**
	 * Move to the next results; true if cursors are available.
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// Arguments are never read; each call goes to the owner again rather than reusing an
		// earlier answer.
		boolean result = owner.getMoreCursors();
		// The Java boolean is wrapped in a new ESObject so the script receives a script value.
		return new ESObject(result, context);
	}
}
