package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * An uploadLargeObject function used to upload a large object to a database.
 */
class UploadLargeObjectFunction 
extends com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject
{
	/**
	 * The specific database to execute against.
	 */
	private final DatabaseObject database;
	
	/**
	 * Constructs a new UploadLargeObjectFunction object to enable execution
	 * against the specified database with the specified number of arguments.
	 * @param database The database to execute against.
	 * @param argumentCount The specified number of arguments to execute against.
	 */
	public UploadLargeObjectFunction (	final DatabaseObject database, 
										final int argumentCount )
	{
		super (argumentCount);
		this.database = database;
	}
	
	/**
	 * Uploads the given file to Large Object storage in this database.
	 * @param args The arguments to process.
	 * @param context The context to execute within.
	 * @return the result of the operation.
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject call (	final com.jalleria.concerto.es.compiler.ESRunObject[] args, 
																	final com.jalleria.concerto.es.compiler.ContextInterface context )
	{
		String result = "";
		// Nothing is thrown when the name is absent: the message is stored on the database under
		// ERROR and the script gets a fresh ESObject built from the context alone.
		if ( args.length > 0 )
		{
			String filename = database.toString(args[0]);
			
			// Any name of length one or more is passed on, including one of only spaces, and the
			// upload's own result is returned directly.
			if (filename.length() >= 1) {
				return database.uploadLargeObject( filename );
			} else {
				// An empty name is reported exactly as a missing argument is, with the same
				// message.
				database.put(	DatabaseObject.ERROR, 
								new ESObject("No filename has been specified to upload", context));				
			}
			
		} else {
			database.put(	DatabaseObject.ERROR, 
							new ESObject("No filename has been specified to upload", context));
		}

		return new ESObject( context );
	}
}
