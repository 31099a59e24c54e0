package com.jalleria.concerto.xa.objectmodel.database;

/**
 * The class implementation of the preparedStatement method for
 * a Database object.
 * <BR><BR>
 */
class PreparedStatementFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	/** 
	 * The database object from which the
	 * preparedStatement method is being called.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new PreparedStatementFunction object for the
	 * specified DatabaseObject with the specified number of arguments.
	 * @param database The DatabaseObject on which to perform the operation.
	 * @param argumentCount The required number of arguments.
	 */
	public PreparedStatementFunction (	final DatabaseObject database, 
										final int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Returns an opened PreparedStatementObject from the
	 * database.
	 * @param args The arguments to process.
	 * @param context The execution context in which to execute the request.
	 * @return the prepared statement object.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		final String arg0;
		// Only the first argument is used, converted to text through the database; any others are
		// ignored. With no argument the statement is requested with an empty string rather than
		// failing here.
		if ( args.length > 0 )
		{
			arg0 = database.toString(args[0]);
		}
		else
		{
			arg0 = "";
		}
		// The database's result is returned as is, not wrapped in a new ESObject.
		return database.preparedStatement(arg0);
	}
}
