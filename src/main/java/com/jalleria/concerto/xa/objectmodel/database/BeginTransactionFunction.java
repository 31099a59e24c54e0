package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * The class implementation of the beginTransaction method for
 * a Database object.
 * <BR><BR>
 */
class BeginTransactionFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	
	/** 
	 * The database object from which the
	 * beginTransaction method is being called.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new BeginTransactionFunction object for the
	 * specified DatabaseObject with the specified number of arguments.
	 * @param database The DatabaseObject on which to perform the operation.
	 * @param argumentCount The required number of arguments.
	 */
	public BeginTransactionFunction (	final DatabaseObject database, 
								int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Starts a new transaction.
	 * @param args The arguments to process.
	 * @param context The execution context which to use to execute the transaction.
	 * @return true if the transaction started successfully.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		// Arguments are never read, so a script may pass any number of them. The value from
		// beginTransaction is handed back wrapped in a new ESObject bound to the calling context,
		// so the script can test the outcome.
		return new ESObject (database.beginTransaction(), context);
	}
}
