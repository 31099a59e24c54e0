package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.utils.logfile.Trace;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.postgresql.PGConnection;
import org.postgresql.largeobject.LargeObject;
import org.postgresql.largeobject.LargeObjectManager;

/**
 * The Database object is used to access databases
 * via the JDBC API. The constructor takes both the
 * connection string and the user name and password
 * to connect the database as web parameters.
 * Alternatively a supplied properties object
 * is used in the case of constructor call which holds connection
 * specialisations varying between database providers.
 * The database also uses jdbc connections to 
 * access the required database functionality.
 * The constructor also goes straight to the factory for
 * an open connection to the database. 
 * <BR><BR>
 **/
public class DatabaseObject extends
		com.jalleria.concerto.es.objectmodel.ESObjectFunctions implements
		com.jalleria.concerto.es.compiler.ResourceFreeInterface,
		com.jalleria.concerto.visitor.ResourceHogVisitableInterface,
		com.jalleria.concerto.xa.ResourceTerminationInterface {

	/** The error reported when an attempt to access a closed connection is made */
	protected static final String CLOSED = "Attempting to access a connection that has been closed.";
	/** The error reported when an attempt to use a database connection that is already in use. */
	protected static final String CONNECTION_IN_USE = "Attempting to use a connection that is already in use.";
	/** The error reported when an attempt to open a database connection using invalid parameters. */
	protected static final String INVALID_CONNECTION = "Invalid connection parameters.";
	/** The error reported when the specified connection does not exist. */
	protected static final String NO_CONNECTION = "No Database connected.";
	/** The name used for data associated with errors reported through this object. */
	protected static final String ERROR = "error";
	/** The error reported when an attempt to execute a statement that cannot be parsed. */
	protected static final String STATEMENT_ERROR = "Invalid statement entered.";
	/** The error reported when a transaction method is invoked when no transaction is in progress. */
	protected static final String NOT_IN_TRANSACTION = "No current transaction.";
	
	/** The JDBC Connection that is used to access the database */
	protected Connection connection;
	/** 
	 * A table that is used to store the cursors that have been 
	 * generated from this connection so that they can all
	 * be closed when the connection is closed.
	 */
	protected Hashtable activeCursors = new Hashtable();

	
	/** A table for the statements that have been 
	 * generated from this connection.
	 **/
	protected Hashtable activePreparedStatements = new Hashtable();
	/**
	 * Set to true after the connection has been closed.
	 */
	protected boolean closed;

	/**
	 * The JDBC connection factory used to create connections
	 */
	protected static JDBCConnectionFactoryInterface Factory = new ExpandingJDBCConnectionFactory();

	/** 
	 * Set to true when in the middle of a transaction.
	 */
	protected boolean inTransaction;
	/**
	 * The connection string used to access the database.
	 */
	protected String connectionString;
	/**
	 * The SQL statement currently being executed; empty otherwise.
	 */
	protected String sqlStatement;
	
	/**
	 * An ArrayList containing strings which are tested for in
	 * the event of a database exception. If a database exception
	 * is raised , and the error message matches any one of the items
	 * within this ArrayList, then a rejuvenating attempt 
	 * to refresh the database connection is attempted.
	 */
	protected static ArrayList DBRetryExceptionsList = new ArrayList();

	/** 
	 * Constructs a DatabaseObject with the given ESObject prototype
	 * and the given ESObject parameters which are used to construct
	 * the connection.
	 * If the second parameter is an object with fields, then
	 * its fields are used as connection properties; otherwise
	 * the second and third parameters are the user name and password.
	 * @param prototype The prototype of this object.
	 * @param objects An array of ESObjects which are values 
	 * passed as required to build the connection.
	 * @param context The execution context with which this object is called.
	 */
	public DatabaseObject(com.jalleria.concerto.es.compiler.ESRunObject prototype, 
			com.jalleria.concerto.es.compiler.ESRunObject[] objects, 
			com.jalleria.concerto.es.compiler.ContextInterface context) {

		// Registers the object under the name "Database"; every failure below is reported through
		// the error field and never thrown, so the constructor always completes.
		super("Database", prototype, context);
		ESObject property;

		// Fewer than two arguments cannot name both a connection string and credentials, so no
		// connection is attempted.
		if (objects.length >= 2) {
			try {
				setConnectionString(toString(objects[0]));
				// A second argument with fields is read as a property set, where each field
				// becomes one JDBC connection property.
				if (objects[1] != null
						&& ((ESObject) objects[1]).hasFields()) {
					Properties properties = new Properties();
					property = (ESObject) objects[1];
					Enumeration enumeration = property.fields();
					while (enumeration.hasMoreElements()) {
						try {
							String propertyString = (String) enumeration.nextElement();
							properties.setProperty(
									propertyString,
									((ESObject) property
											.get(propertyString))
											.stringValue());
						} catch (java.lang.NoSuchFieldException ex) {
							// A field that cannot be read records an error, but the loop goes on
							// and the connection is still attempted with the remaining properties.
							put(ERROR,
									new ESObject("'" + ex.getMessage() + "' property missing error", context));
						}
					}
					// Only exactly three arguments in this form supply a login timeout. Four or
					// more fall through to the call without a timeout.
					if (objects.length == 3) {
						int connectionTimeout = (int) toInteger(objects[2]);
						setConnection(Factory.getConnection(connectionString, properties, connectionTimeout));
						// Only the timeout forms register this object with the context as a
						// resource user.
						context.addResourceUser(this);
					} else {
						setConnection(Factory.getConnection(connectionString, properties));
					}
				} else {
					// The user and password form needs at least three arguments, and a fourth is
					// taken as the login timeout in seconds.
					if (objects.length >= 3) {
						setConnectionString(toString(objects[0]));
						String user = toString(objects[1]);
						String password = toString(objects[2]);
						if (objects.length >= 4) {
							int connectionTimeout = (int) toInteger(objects[3]);							
							setConnection(Factory.getConnection(connectionString, user,	password, connectionTimeout));
							context.addResourceUser(this);
						}
						else
						{
							setConnection(Factory.getConnection(connectionString, user,	password));
						}
					} else {
						// Two arguments whose second has no fields give neither properties nor a
						// password.
						put(ERROR, new ESObject(INVALID_CONNECTION, context));
					}
				}
			} catch (ConnectionException ex) {
				// On failure the connection stays null and closed stays false, so later calls
				// report NO_CONNECTION rather than CLOSED.
				Trace.TraceException(ex.getUnderlyingException());
				put(ERROR, new ESObject(ex.getUnderlyingException().getMessage(),
						context));
			}
		} else {
			put(ERROR, new ESObject(INVALID_CONNECTION, context));
		}
	}

	/** 
	 * This method forms one half of the visitor pattern for 
	 * objects that hold resources. 
	 * A visitor must simply visit an object to make this work.
	 * @param visitor - The visitor to accept
	 * @return the result of the visit
	 */
	public String accept(final com.jalleria.concerto.visitor.ResourceHogVisitorInterface visitor) { 
		return visitor.visit(this); 
	}
	
	/**
	 * Starts a new transaction for this connection.
	 * @return true if the transaction started successfully.
	 */
	public boolean beginTransaction() {		//NO_UCD

		boolean result = false;

		// A second call while a transaction is open returns false and leaves the existing error
		// and transaction untouched.
		if (inTransaction == false) {

			throwExceptionIfClosed(); 		
			
			delete(ERROR);
			if (grabConnection()) {
								
				try {
					Trace.TraceMethodEntry("connection.setAutoCommit",
							new Object[]{false});
					// Turning auto-commit off is what opens the JDBC transaction, and
					// inTransaction is set only once this has succeeded.
					connection.setAutoCommit(false);
					Trace.TraceMethodExit("connection.setAutoCommit", null);
					inTransaction = true;
					result = true;
					
				} catch (SQLException ex) {
					Trace.TraceException(ex);
					put(ERROR, new ESObject(ex.getMessage(), context));
				}
			}
		}

		return result;
	}

	/**
	 * Closes the database connection, and any cursors
	 * active for this Database object.
	 * All cursors will be closed prior to closing the connection
	 * to the database.
	 */
	final void close() //NO_UCD
	{
		delete(ERROR);

		// Repeated calls do nothing, and so does a call on an object whose connection was never
		// obtained.
		if (connection != null && !closed) {

			// Uncommitted work is rolled back before the connection goes back to the factory,
			// because the factory may hand it to another Database object.
			if (inTransaction) {
				try {
					Trace.TraceMethodEntry("connection.rollback", null);
					connection.rollback();
					Trace.TraceMethodExit("connection.rollback", null);
					inTransaction = false;
				} catch (SQLException e) {
					Trace.TraceException(e);
					// If the rollback fails, the connection is not returned and the object stays
					// open.
					throw new RuntimeException(e.getMessage());
				}
			}

			try {

				// Cursors are the keys of activeCursors; the values are their queries.
				if (activeCursors.size() > 0) {
					Enumeration enumeration = activeCursors.keys();
					while (enumeration.hasMoreElements()) {
						CursorObject cursorObject = (CursorObject) enumeration
								.nextElement();
						if (cursorObject != null) {
							cursorObject.close();
							cursorObject = null;
						}
					}
				}
			} catch (SQLException e) {
				Trace.TraceException(e);
				throw new RuntimeException(e.getMessage());
			} finally {
				// The table is cleared even when closing a cursor throws.
				activeCursors.clear();
			}

			// The connection is handed back to the factory, which may reuse it.
			Factory.returnConnection(connection);
			closed = true;
			connection = null;
			// After this, getCursors returns null.
			activeCursors = null;
		}
	}

	/**
	 * Returns a new CursorObject either to open a cursor
	 * on a table, or if the sqlStatement is null return a blank CursorObject
	 * for use in building a dynamic query.	
	 * @param sqlStatement the SQL statement with which to open the cursor.
	 * A null statement causes a blank cursor to be returned.
	 * @return A new CursorObject either containing an open cursor over
	 * the required SQL statement results, or a blank object for
	 * use in building a dynamic query. 
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject cursor(String sqlStatement) { //NO_UCD

		throwExceptionIfClosed();
		
		if (grabConnection()) {

			// The error is cleared only once a connection exists, so a NO_CONNECTION error from
			// grabConnection stays visible.
			delete(ERROR);
			CursorObject cursor = new CursorObject(this, sqlStatement, context);
			if (sqlStatement != null) {
				try {

					// Kept visible through getSQLStatement while the query runs; the finally block
					// resets it to "".
					this.sqlStatement = sqlStatement;
					cursor.executeQuery( connection, this.sqlStatement);

				} catch (SQLException ex) {

					if (secondChanceException(ex.getMessage())) {

						// rejuvenateConnection can return null. The field then becomes null and
						// later calls report NO_CONNECTION.
						connection = Factory.rejuvenateConnection(connection);

						try {
							cursor.executeQuery(connection, this.sqlStatement);
						} catch (SQLException ex1) {
							Trace.TraceException(ex1);
							put(ERROR, new ESObject(ex1.getMessage(), context));
						}
					} else {
						Trace.TraceException(ex);
						put(ERROR, new ESObject(ex.getMessage(), context));
					}
				} finally {
					this.sqlStatement = "";
				}
			}
			// The cursor is returned even when the query failed; callers must check the error
			// field.
			return cursor;
		} else {
			// Without a connection a plain empty object is returned instead of a cursor.
			return new ESObject(context);
		}

	}

	/**
	 * Ends the current transaction for this connection.
	 * @return true if the transaction ended successfully.
	 */
	public boolean endTransaction() {		//NO_UCD

		boolean result = false;
		
		// Unlike beginTransaction, the closed check comes before the transaction check.
		throwExceptionIfClosed();
		
		delete(ERROR);
		if (inTransaction) {

			try {
				Trace.TraceMethodEntry("connection.commit",	null);
				connection.commit();
				result = true;
				Trace.TraceMethodExit("connection.commit", null);
			} catch (SQLException ex) {
				put(ERROR, new ESObject(ex.getMessage(), context));
				// A failed commit is followed by a rollback, so the transaction never stays half
				// applied.
				if (connection != null) {

					try {
						Trace.TraceMethodEntry("connection.rollback",null);
						connection.rollback();
						Trace.TraceMethodExit("connection.rollback", null);

					} catch (SQLException ex2) {
						Trace.TraceException(ex);
						put(ERROR, new ESObject(ex2.getMessage(), context));
					}
				}
			}

			// Auto-commit is restored whether the commit succeeded or not. This is what actually
			// ends the transaction.
			try {
				Trace.TraceMethodEntry("connection.setAutoCommit",new Object[]{new Boolean(true)});
				connection.setAutoCommit(true);
				Trace.TraceMethodExit("connection.setAutoCommit", null);
				// inTransaction is cleared only if auto-commit was turned back on.
				inTransaction = false;
			} catch (SQLException ex2) {
				Trace.TraceException(ex2);
				put(ERROR, new ESObject(ex2.getMessage(), context));

			}

		} 
		else 
		{
			// Calling without an open transaction returns false with NOT_IN_TRANSACTION.
			put(ERROR, new ESObject(NOT_IN_TRANSACTION, context));
		}
		return result;

	}

	/**
	 * Executes the given statement using a new statement object.
	 * The SQL statement is not checked to ensure it does
	 * not access tables that have open cursors.
	 * Any cursors opened on the database will remain valid.
	 * <BR>
	 * If an SQLException is thrown while attempting to execute
	 * the statement, then its message is checked against the
	 * retry exceptions list. If a match is found then the
	 * connection is rejuvenated and the statement executed once more.
	 * @param statementText The text of the statement to execute.
	 * @return true if the statement was executed successfully, false otherwise.
	 */
	public boolean execute(String statementText) {		//NO_UCD

		throwExceptionIfClosed();
		
		// A null statement returns true without executing anything.
		boolean result = true;
		if (grabConnection()) {
			delete(ERROR);
			if (statementText != null) {

				Statement  statement = null;
				try 
				{
					String sql = statementText;
					Trace.TraceMethodEntry("connection.createStatement", null );
					statement = connection.createStatement();
					Trace.TraceMethodExit("connection.createStatement", statement);
					
					Trace.TraceMethodEntry("statement.execute", new Object[]{sql } );
					boolean ret = statement.execute(sql);
					Trace.TraceMethodExit("statement.execute", new Boolean(ret) );
				}
				catch (SQLException ex) {
					//Retry once on a rejuvenated connection if the error is listed as retryable.
					if (secondChanceException(ex.getMessage())) {
						
						// Only one retry is made, on a replacement connection built from the same
						// URL and properties.
						connection = Factory.rejuvenateConnection(connection);						
						// A null connection means no replacement could be made, so the original
						// error is reported.
						if (connection != null)
						{
							try 
							{
								String sql = statementText;
								Trace.TraceMethodEntry("connection.createStatement", null );
								statement = connection.createStatement();
								Trace.TraceMethodExit("connection.createStatement", statement);
								
								Trace.TraceMethodEntry("statement.execute", new Object[]{sql } );
								boolean ret = statement.execute(sql);
								Trace.TraceMethodExit("statement.execute", new Boolean(ret) );
							}
							catch(SQLException ex2)
							{
								result = false;
								Trace.TraceException(ex2);
								put(ERROR, new ESObject(ex2.getMessage(),context));
							}
						}
						else
						{
							result = false;
							Trace.TraceException(ex);
							put(ERROR, new ESObject(ex.getMessage(),context));
						}
					} else {
						result = false;
						Trace.TraceException(ex);
						put(ERROR, new ESObject(ex.getMessage(), context));
					}
				} 
				finally {
					// Errors while closing the statement are ignored, so they cannot hide the
					// result of the execute.
					try 
					{
						Trace.TraceMethodEntry("statement.close", null );
						if (statement != null)
						{
							statement.close();
						}
						Trace.TraceMethodExit("statement.close", null );
					}
					catch (SQLException e2)	
					{
					}
				}
			}
		} else {
			result = false;
		}
		sqlStatement = "";
		return result;
	}

	/** 
	 * Ensures this connection is returned to the factory when it 
	 * is collected by the GarbageCollector.
	 **/
	public void finalize() {	//NO_UCD
		// Closing here rolls back any open transaction and returns the connection to the factory
		// when the object is collected.
		close();
	}

	/** 
	 * Releases the connection and cursors held by this object.
	 **/
	public void freeResources() {	//NO_UCD
		close();
	}

	/**
	 * Returns the string used to open the connection.
	 * @return jdbc connection string
	 */
	public String getConnectionString() { //NO_UCD

		return connectionString;
	}

	/**
	 * Returns the hashtable of currently opened database cursors
	 * @return database cursors
	 */
	public Hashtable getCursors() { //NO_UCD

		return activeCursors;
	}

	/**
	 * Returns the object containing strings which are used
	 * as to test for second chance db statement execution attempts
	 * @return array list containing retry strings 
	 */
	public static ArrayList getDBRetryExceptionsList() //NO_UCD
	{
		return DBRetryExceptionsList;
	}

	/**
	 * Returns whether the connection is currently in a transaction
	 * as a String representation of a boolean. 
	 * @return true, if in transaction, otherwise false
	 */
	public String getInTransaction() /*NO_UCD*/ {

		// The value is the string "true" or "false", not a boolean.
		return new Boolean(inTransaction).toString();
	}

	/**
	 * Returns whether the connection is open
	 * as a string representation of a boolean.
	 * @return open state of connection
	 */
	public String getOpenState() {	//NO_UCD

		// Reports "true" even when the constructor never obtained a connection, because closed
		// starts false.
		return new Boolean(closed == false).toString();
	}

	/**
	 * Returns the sql of the statement currently being executed
	 * @return the sql statement, or an empty string
	 */
	public String getSQLStatement() { //NO_UCD

		return sqlStatement;
	}

	/**
	 * Checks that a JDBC database connection is available,
	 * reporting an error if it is not.
	 * @return true if a connection is available.
	 */
	protected boolean grabConnection() {

		// Only tests for a connection; nothing is taken from the factory here.
		if (connection == null) {
			put(ERROR, new ESObject(NO_CONNECTION, context));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns a new PreparedStatementObject
	 * for use with parameterised queries and can be reused for execution
	 * multiple times.
	 * @param sqlStatement the statement to create the PreparedStatement object with
	 * @return the PreparedStatement object
	 */
	public com.jalleria.concerto.es.compiler.ESRunObject preparedStatement(String sqlStatement) {	//NO_UCD

		throwExceptionIfClosed();		
		
		if (grabConnection()) {

			delete(ERROR);
			PreparedStatementObject preparedStatement = new PreparedStatementObject(sqlStatement, context);
			if (sqlStatement != null) {
				try {

					this.sqlStatement = sqlStatement;
					preparedStatement.createStatement(connection);
				} 
				catch (SQLException ex) {
					if (secondChanceException(ex.getMessage())) {

						connection = Factory.rejuvenateConnection(connection);

						try {
							preparedStatement.createStatement(connection);
						} catch (SQLException ex1) {
							Trace.TraceException(ex1);
							put(ERROR, new ESObject(ex1.getMessage(), context));
						}
					} else {
						Trace.TraceException(ex);
						put(ERROR, new ESObject(ex.getMessage(), context));
					}
				} 
				catch (Exception ex) {
					Trace.TraceException(ex);
					put(ERROR, new ESObject(ex.getMessage(), context));
				} 
				finally {
					this.sqlStatement = "";
				}
			}
			return preparedStatement;
		} else {
			return new ESObject(context);
		}

	}
	
	/**
	* add a native function to the connection
	* @param name name of the function
	* @param o the function wrapper
	* @see com.jalleria.concerto.es.objectmodel.ESObject
	*/
	protected void putBuiltIn(final String name, final ESRunObject o) 
	{
		// The function is marked read-only, not enumerable and not deletable, so scripts cannot
		// replace or remove it.
		super.put(name, o);
		final ESProperty prop = (ESProperty) localGet(name);
		prop.setReadOnly(true);
		prop.setDontEnum(true);
		prop.setDontDelete(true);
		prop.setReturnCopy(true);
	}


	/**
	 * Removes a CursorObject from the hashtable of CursorObject's that were
	 * created from the database connection.
	 * @param cursor The CursorObject to remove from the list of active cursors.
	 */
	protected void removeCursor(CursorObject cursor) {

		activeCursors.remove(cursor);
	}

	/**
	 * Instructs the database connection to roll back any changes made
	 * in the current transaction.
	 * @return true if the roll back happened successfully.
	 */
	public boolean rollBack() {		//NO_UCD

		throwExceptionIfClosed();
		delete(ERROR);
		// Outside a transaction this returns true and does nothing. A rollback inside one leaves
		// auto-commit off and the transaction open.
		if (inTransaction) {

			try {
				Trace.TraceMethodEntry("connection.rollback", null);
				connection.rollback();
				Trace.TraceMethodExit("connection.rollback", null);
				
			} catch (SQLException ex) {
				Trace.TraceException(ex);
				put(ERROR, new ESObject(ex.getMessage(), context));
				return false;
			}
		}
		return true;
	}

	/**
	* called to set up all the javascript functions
	* defined for this connection
	* 
	* @see com.jalleria.concerto.es.objectmodel.ESObject
	*/
	protected void scriptFunctions() 
	{
		// Each number equals the parameter count of the Java method of the same name.
		putBuiltIn("close", new CloseFunction(this, 0));
		putBuiltIn("beginTransaction", new BeginTransactionFunction(this, 0));
		putBuiltIn("cursor", new CursorFunction(this, 1));
		putBuiltIn("preparedStatement", new PreparedStatementFunction(this, 1));
		putBuiltIn("endTransaction", new EndTransactionFunction(this, 0));
		putBuiltIn("execute", new ExecuteFunction(this, 1));
		putBuiltIn("rollBack", new RollBackFunction(this, 0));
		putBuiltIn("uploadLargeObject", new UploadLargeObjectFunction(this, 1));
	}

	/**
	 * Performs the second chance check to see if the exception message received
	 * matches an entry of the retry exceptions list, in order to retry a statement
	 * or prepared statement execution attempt.
	 * @param theException the database exception message to match with the retry exceptions list.
	 * @return true if the supplied exception was a valid retry opportunity
	 */
	public boolean secondChanceException(String theException) {

		// An empty list means no failure is ever retried.
		for (int i = 0; i < DBRetryExceptionsList.size(); i++) {
			// The message is lowercased but the list entries are not, so entries must be lowercase
			// to match. A null message throws NullPointerException.
			if (theException.toLowerCase().indexOf((String) DBRetryExceptionsList.get(i)) != -1) {
				return true;
			}
		}
		return false;

	}
	
	/**
	 * Sets the connection for the DatabaseObject
	 * @param connection JDBC database connection
	 */
	public void setConnection(Connection connection) { //NO_UCD

		this.connection = connection;
		// Setting a connection reopens the object, even after close.
		closed = false;
	}

	/**
	 * Sets the connection string used to access the database.
	 * @param connectionString The new connection string.
	 */
	public void setConnectionString(String connectionString) {	//NO_UCD

		this.connectionString = connectionString;
	}
	
	/**
	 * Sets the list of error strings for which a failed statement is retried.
	 */
	public static void setDBRetryExceptionsList(ArrayList arrayList) // NO_UCD
	{
		// The list is static and shared by every Database object.
		DBRetryExceptionsList = arrayList;
	}
	
	/**
	 * A setter used to update the connection factory with a new implementation.	
	 * @param newFactory The new connection factory implementation
	 */
	public static void setJDBCConnectionFactory(JDBCConnectionFactoryInterface newFactory)	//NO_UCD
	{
		// Static, so this affects every Database object. Connections made by the previous factory
		// are still returned to the new one at close.
		Factory = newFactory;
	}

	/**
	 * Sets a CursorObject in the hashtable of CursorObject's that were
	 * created from the database connection.
	 * @param cursor The CursorObject to use as the key in the hashtable.
	 * @param query The query to use as the value associated with the CursorObject.
	 */
	protected void setQueryForCursor(CursorObject cursor, String query) { //NO_UCD

		// The cursor is the key and the query the value, which is the shape close() relies on.
		activeCursors.put(cursor, query);
	}
	
	/**
	 * Releases the resources held by this object.
	 */
	public void terminate() //NO_UCD
	{
			freeResources();
	}	
	
    /**
     * Checks whether the connection has already been closed for this object.
     * A RunTimeException is thrown if the connection is closed.
     */
	private void throwExceptionIfClosed() {
		// Only the closed flag is checked; a null connection is reported separately by
		// grabConnection.
		if (closed) {
			throw new RuntimeException(CLOSED);
		}
	}
	
	/**
	 * This method uploads a file as a PostgreSQL large object; the large
	 * object API can only be used whilst a transaction is in progress.
	 * @param fileName the name of the file to upload
	 * @return the ESObject containing the large object id to be supplied to queries.
	 */
	public ESRunObject uploadLargeObject( String fileName )
	{
		throwExceptionIfClosed();		
		delete(ERROR); //clear any previous errors
		
		// Only PostgreSQL driver connections offer the large object API; a null connection also
		// fails this test.
		if (connection instanceof PGConnection) 
		{
			// The PostgreSQL large object calls need auto-commit off, which beginTransaction
			// provides.
			if (inTransaction)
			{			
				try { 
					LargeObjectManager lobj = ((PGConnection)connection).getLargeObjectAPI(); //Get large object interface
					int oid = lobj.create(LargeObjectManager.READ | LargeObjectManager.WRITE); //Create a new large object
					LargeObject obj = lobj.open(oid, LargeObjectManager.WRITE); //Open the object
					FileInputStream  fis = new FileInputStream(fileName); //Open the file
					
					byte buf[] = new byte[2048]; //Create a buffer
					int bytesRead; //bytes read from the stream
					int s;   //bytes written to the new object
					// read returns -1 at end of file, which ends the loop; each chunk is at most
					// 2048 bytes.
					for (s = 0, bytesRead = 0; (bytesRead = fis.read(buf, 0, 2048)) > 0; s += bytesRead) {
						obj.write(buf, 0, bytesRead);
					} 
					obj.close();
					fis.close();
	
					//Return the created file oid to the caller
					return new ESObject(oid, context);
				} 
				catch (Exception ioe) {
					put( ERROR, new ESObject(ioe.getMessage(), context ) );
				}
			}
			else
			{
				put( ERROR, new ESObject("The PostgreSQL Large Object API can only be used in a transaction.", context ) );
			}
		}
		else
		{
			put( ERROR, new ESObject("This connection does not support the large object API", context ) );
		}
	
		// Every failure path returns an empty object, with the reason in the error field.
		return new ESObject(context);
	}			
}
