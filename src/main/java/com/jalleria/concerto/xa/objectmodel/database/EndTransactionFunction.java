package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * The class implementation of the endTransaction method for
 * a Database object.
 * <BR><BR>
 */
class EndTransactionFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject

{
	/** 
	 * The database object from which the
	 * endTransaction method is being called.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new EndTransactionFunction object for the
	 * specified DatabaseObject with the specified number of arguments.
	 * @param database The DatabaseObject on which to perform the operation.
	 * @param argumentCount The required number of arguments.
	 */
	public EndTransactionFunction (	final DatabaseObject database, 
									final int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Ends the current transaction for this database.
	 * @param args The arguments to process.
	 * @param context The valid execution context to use to end the transaction.
	 * @return true if the transaction ended successfully.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		// Arguments are never read, so any number may be passed. The value from endTransaction is
		// wrapped in a new ESObject bound to the calling context, letting the script test whether
		// the transaction ended.
		return new ESObject(database.endTransaction(), context);
	}
}
