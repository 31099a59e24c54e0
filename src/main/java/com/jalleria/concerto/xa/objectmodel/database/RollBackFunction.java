package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * The class implementation of the rollBack method for
 * a Database object.
 * <BR><BR>
 */
class RollBackFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	/** 
	 * The database object from which the
	 * rollBack method is being called.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new RollBackFunction object for the
	 * specified DatabaseObject with the specified number of arguments.
	 * @param database The DatabaseObject on which to perform the operation.
	 * @param argumentCount The required number of arguments.
	 */
	public RollBackFunction (	final DatabaseObject database, 
								final int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Rolls back the current transaction.
	 * @param args The arguments to execute.
	 * @param context The context to execute within.
	 * @return true if the transaction was rolled back successfully.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		// Arguments are never read, so any number may be passed. The value from rollBack is
		// wrapped in a new ESObject bound to the calling context, letting the script test whether
		// the rollback worked.
		return new ESObject(database.rollBack(), context);
	}
}
