package com.jalleria.concerto.xa.objectmodel.database;

/**
 * A cursor function object declaration used for database to retrieve
 * a cursor.
 */
class CursorFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	/**
	 * The database object to retrieve the cursor from.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new CursorFunction object for the specified database with
	 * the specified number of arguments.
	 * @param database The database for which to retrieve the cursor.
	 * @param argumentCount The specified number of arguments to process.
	 */
	public CursorFunction(	final DatabaseObject database, 
							final int argumentCount)
	{
		super(argumentCount);
		this.database = database;
	}
	
	/** 
     * Returns a specified cursor from this database
     * @param args The arguments array for the function
     * @param context The execution context
     * @return The cursor object returned by this function
     */
	public com.jalleria.concerto.es.compiler.ESRunObject call(	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
							  										final com.jalleria.concerto.es.compiler.ContextInterface context) 
	{
		final String arg0;
		// Only the first argument is used; any others are ignored. Conversion to text goes through
		// the database, and with no argument the cursor is requested with an empty name rather
		// than failing here.
		if ( args.length > 0 )
		{
			arg0 = database.toString(args[0]);
		}
		else
		{
			arg0 = "";
		}
		// The database's result is returned as is, not wrapped in a new ESObject.
		return database.cursor(arg0);
	}
}
