package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * An execute function used to execute sql against a database.
 */
class ExecuteFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	/**
	 * The specific database to execute against.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new ExecuteFunction object to enable execution
	 * against the specified database with the specified number of arguments.
	 * @param database The database to execute against.
	 * @param argumentCount The specified number of arguments to execute against.
	 */
	public ExecuteFunction (	final DatabaseObject database, 
								final int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Executes the specified code string against this database.
	 * @param args The arguments to process.
	 * @param context The context to execute within.
	 * @return the result of the operation.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		boolean result = false;
		// With no argument nothing is executed and the script receives false. Only the first
		// argument is used, converted to text through the database, so extra arguments are
		// dropped.
		if ( args.length > 0 )
		{
			final String statementText = database.toString( args[0] );
			result = database.execute( statementText );
		}
		// Both paths wrap a plain boolean, so a false from execute and a missing statement look
		// the same to the script.
		return new ESObject( result, context );
	}
}
