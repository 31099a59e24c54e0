package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * The class implementation of the close method for
 * a Database object.
 * <BR><BR>
 */
class CloseFunction 
extends  com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	/** 
	 * The database object from which the
	 * close method is being called.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new CloseFunction object for the
	 * specified DatabaseObject with the specified number of arguments.
	 * @param database The DatabaseObject on which to perform the operation.
	 * @param argumentCount The required number of arguments.
	 */
	public CloseFunction (	final DatabaseObject database, 
							final int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Closes the database.
	 * @param args The arguments to process.
	 * @param context The execution context within which to execute.
	 * @return an empty object.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		// The database is closed before the return value is built. Arguments are ignored, and the
		// fresh ESObject is made from the context alone, so it carries nothing about how the close
		// went.
		database.close();
		return new ESObject(context);
	}
}
