package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.es.objectmodel.esdate.DateObject;
import com.jalleria.concerto.utils.logfile.Trace;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.ByteOutputInterface;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xa.objectmodel.binaryfile.BinaryFileObject;
import com.jalleria.concerto.xa.objectmodel.file.FileObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * ES Object for representing a JDBC prepared statement.
 */
public class PreparedStatementObject extends NoneModifyingBaseESObject {
	
	protected static final String CLAZZ             = "PreparedStatement";
	protected static final String ERROR 			= "error";
	protected static final String INVALID_PARAM     = "Invalid parameter type entered at position ";
	protected static final String INVALID_ARG_NO	= "Invalid number of arguments";
	protected static final String CLOSED		 	= "Attempting to access a prepared statement that has been closed.";
		
	/** Context for this object. */
	private ContextInterface context;
	
	/** Wrapped prepared statement. */
	private PreparedStatement ps;
	
	/** Set to true when closed. */
	private boolean closed;
	
	/** Query being used. */
	private String query;
	
	/** Streams opened for parameters, closed once the statement has run. */
	private List<Closeable> openStreams = new ArrayList<Closeable>();
			
	/**
	 * Constructor.
	 */
	public PreparedStatementObject(ContextInterface context) {

		super(context);
		type = 5;
		// The registered functions keep only a reference to this object, so registering them
		// before the context and query fields are assigned is harmless.
		scriptFunctions();
		setEsClass(CLAZZ);
		setEsPrototype(context.getPrototype("Object"));
		closed = false;
	}

	/**
	 * Constructor.
	 * 
	 * @param query query to execute
	 * @param context Context running against
	 */
	public PreparedStatementObject(String query, ContextInterface context) {
		this(context);
		this.context = context;
		this.query = query;
	}
	
	/** Clear set parameters. */
	public void clearParams() {
		// Does nothing until createStatement has supplied a statement.
		throwExceptionIfClosed();
		if (ps != null) {
			try {
				ps.clearParameters();
			} catch (SQLException e) {
				// Failures are reported to the script through the error property rather than
				// thrown; only use after close throws.
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
	}
		
	/** Close prepared statement. */
	public void close() {
		// Closing twice throws. Closing before createStatement does nothing and leaves the object
		// open.
		throwExceptionIfClosed();
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			} finally {
				// Runs even if the driver's close fails, so the object is always marked closed and
				// the parameter streams are released.
				closed = true;
				ps = null;
				closeStreams();
			}
		}
	}
	
	/**
	 * Create the statement for the query on the given connection.
	 * 
	 * @throws SQLException should the statement not be prepared.
	 */
	public void createStatement(Connection connection) throws SQLException {
		// Resets the closed flag, so a closed object can be prepared again on a connection.
		ps = connection.prepareStatement(query);
		closed = false;
	}
	
	/**
	 * Execute the statement.
	 * 
	 * @return 0 for result set available, 1 for update counts only, -1 otherwise
	 */
	public int execute() {
		throwExceptionIfClosed();
		int result = -1;
		if (ps != null) {
			// Clears the previous run's error so a stale message is not read as a failure of this
			// run. The setters never clear it.
			delete(ERROR);
			try {
				Trace.TraceMethodEntry("preparedStatement.execute", null);
				// JDBC returns true when the first result is a result set, false for an update
				// count or no result.
				if (ps.execute()) {
					result = 0;
				} else {
					result = 1;
				}
				Trace.TraceMethodExit("preparedStatement.execute", new Integer(result));
			} catch (SQLException e) {
				Trace.TraceException(e);
				this.put(ERROR, new ESObject(e.getMessage(), context));
			} finally {
				// Parameter streams are closed after every run, successful or not. Stream
				// parameters must therefore be set again before executing again.
				closeStreams();
			}
		}
		
		return result;
	}
	
	/**
	 * Get a cursor from the executed statement.
	 * 
	 * @return first/next cursor or null
	 */
	public ESRunObject getCursor() {
		// Returns null when the current result is not a result set. Returns an empty object when
		// nothing is prepared or the driver fails.
		throwExceptionIfClosed();
		if (ps != null) {
			ResultSet rs;
			try {
				rs = ps.getResultSet();
				if (rs != null) {
					return new CursorObject(rs, context);
				}
				return null;
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
		
		return new ESObject(context);
	}
	
	/**
	 * Helper for setting various types of streams on the prepared
	 * statement. We can accept various types of input to represent
	 * the stream.
	 * <ul>
	 *     <li> File
	 *     <li> BinaryFile
	 *     <li> String - Interpreted as a URI path, resolved against the
	 *     script path and mapped to a real resource path.
	 *     </ul>
	 *     
	 * @param args call arguments; the second is the document
	 * @return the input file, or null if none could be determined
	 */
	private File getInputFile(ESRunObject[] args) {
		// args must hold at least two entries; the setters rely on reqNumberArgs for that. A
		// FileObject is used as is, a BinaryFileObject by its name. Anything else is turned into a
		// string and resolved against the script path.
		File file = null;
		String fileName = null;

		// Attempt to work out the file name.
		if (args[1] instanceof FileObject) {
			file = ((FileObject) args[1]).getJavaFile();
		} else if (args[1] instanceof BinaryFileObject) {
			fileName = ((BinaryFileObject) args[1]).getFileName();
		} else {
			// Requires the context to implement XAContextInterface. An unresolvable path leaves
			// fileName null, so null is returned.
			String resolved = UriPathResolver.ResolveUriPath(toString(args[1]), ((XAContextInterface) this.context).getScriptPath());
			if (resolved != null) {
				fileName = ((XAContextInterface) this.context).getResourceAsRealPath(resolved);
			}				
		}
		
		// If we have a filename, instantiate a file object.
		if (fileName != null) {
			file = new File(fileName);
		}
		
		return file;
	}
	
	/**
	 * Get next set of cursors.
	 * 
	 * @return true cursors available or false
	 */
	public boolean getMoreCursors() {
		throwExceptionIfClosed();
		boolean result = false;
		if (ps != null) {
			try {
				// Per JDBC, moving to the next result closes any result set from getResultSet, so
				// earlier cursors stop working.
				result = ps.getMoreResults();
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
		
		return result;
	}
	

	/**
	 * Get update count.
	 * 
	 * @return int update count or -1 no more results
	 */
	public int getUpdateCount() {
		throwExceptionIfClosed();
		int result = -1;
		if (ps != null) {
			try {
				// JDBC gives -1 both when the current result is a result set and when no results
				// remain.
				result = ps.getUpdateCount();
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
		
		return result;
	}
	
	/**
	 * Set a property.
	 * 
	 * @param name Name to set
	 * @param obj Value to set
	 */
	protected void putBuiltIn(String name, ESRunObject obj) {
		
		// Built-in functions are read-only, hidden from enumeration and undeletable, so a script
		// cannot replace or remove them.
		super.put(name, obj);
		ESProperty prop = (ESProperty) this.localGet(name);
		prop.setReadOnly(true);
		prop.setDontEnum(true);
		prop.setDontDelete(true);
		prop.setReturnCopy(true);
	}

	/**
	 * Check the correct number of arguments are supplied.
	 * 
	 * @param args call arguments
	 */
	final boolean reqNumberArgs(ESRunObject[] args) {
		// Every setter takes exactly (index, value). A wrong count records an error and returns
		// false so the setter is skipped.
		if (args.length != 2) {
			this.put(ERROR, new ESObject(INVALID_ARG_NO, context));
			return false;
		}
		
		return true;
	}
	
	/** Add script functions. */
	protected void scriptFunctions()   
	{
		// The count passed matches the arguments each function takes: none here, index and value
		// for the setters.
		putBuiltIn("execute", new ExecuteFunction(this, 0));
		
		putBuiltIn("getMoreCursors", new GetMoreCursorsFunction(this, 0));
		
		putBuiltIn("getCursor", new GetCursorFunction(this, 0));
		
		putBuiltIn("getUpdateCount", new GetUpdateCountFunction(this, 0));
		
		putBuiltIn("close", new CloseFunction(this, 0));

		putBuiltIn("clearParams", new ClearParamsFunction(this, 0));

		putBuiltIn("setAsciiStream", new SetAsciiStreamFunction(this, 2));

		putBuiltIn("setBigDecimal", new SetBigDecimalFunction(this, 2));

		putBuiltIn("setBinaryStream", new SetBinaryStream(this,
						2));

		putBuiltIn("setBlob", new SetBlob(this, 2));

		putBuiltIn("setBoolean", new SetBoolean(this, 2));

		putBuiltIn("setByte", new SetByte(this, 2));

		putBuiltIn("setBytes", new SetBytes(this, 2));
		
		putBuiltIn("setCharacterStream", new SetCharacterStream(this, 2));

		putBuiltIn("setClob", new SetClob(this, 2));

		putBuiltIn("setDate", new SetDate(this, 2));

		putBuiltIn("setDouble", new SetDouble(this, 2));

		putBuiltIn("setFloat", new SetFloat(this, 2));

		putBuiltIn("setInt", new SetInt(this, 2));

		putBuiltIn("setLong", new SetLong(this, 2));

		putBuiltIn("setShort", new SetShort(this, 2));

		putBuiltIn("setString", new SetString(this, 2));

		putBuiltIn("setTime", new SetTime(this, 2));	
		
		putBuiltIn("setTimestamp", new SetTimestamp(this, 2));
	}

	/**
	 * Set ascii stream. Accepts either a FileObject, a string or a
	 * BinaryFileObject. The string is interpreted as a file name.
	 * 
	 * Note that the actual content of the string is not added to
	 * the prepared statement, only the content of the named file.
	 */
	public void setAsciiStream(ESRunObject[] args) {
		// Setters do not check the closed flag. After close the statement is null, so they do
		// nothing and report nothing.
		if (ps != null) {
			try {
				File file = getInputFile(args);
				if (file == null) {
					// The message names the parameter index, e.g. "Invalid parameter type entered
					// at position 3".
					this.put(ERROR, new ESObject(INVALID_PARAM + toInt32(args[0]), context));
					return;
				}
				FileInputStream in = new FileInputStream(file);
				// Registered before binding, so the stream is closed on the next execute or close
				// even if binding fails.
				openStreams.add(in);
				// The length is narrowed to int, so it is exact only for files under 2 GiB.
				ps.setAsciiStream(toInt32(args[0]), in, (int) file.length());
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			} catch (FileNotFoundException e2) {
				this.put(ERROR, new ESObject(e2.getMessage(), context));
			}
		}
	}
	
	/**
	 * Set big decimal on query.
	 */
	public void setBigDecimal(ESRunObject[] args) {
		if (ps != null) {
			try {
				// valueOf uses the double's shortest decimal form, so 0.1 binds as 0.1. Script
				// numbers are doubles, so only about 15 to 17 significant digits survive.
				BigDecimal decimal = BigDecimal.valueOf(toNumber(args[1]));
				ps.setBigDecimal(toInt32(args[0]), decimal);
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}			
		}
	}
	
	/**
	 * Accepts either a Java object providing byte output, a FileObject,
	 * a string or a BinaryFileObject. The string is interpreted as a
	 * file name.
	 * 
	 * Note that the actual content of the string is not added to
	 * the prepared statement, only the content of the named file.
	 */
	public void setBinaryStream(ESRunObject[] args) {
		if (ps != null) {
			try {
				// A byte-output object supplies its own stream, which is not tracked in
				// openStreams. Other wrapped Java objects bind nothing and set no error.
				if (args[1] instanceof JavaObject) {
					Object obj = ((JavaObject) args[1]).getObject();
					if (obj instanceof ByteOutputInterface) {
						ByteOutputInterface bout = (ByteOutputInterface) obj;
						ps.setBinaryStream(toInt32(args[0]), bout.getByteStream(), (int) bout.byteLength());
					}
				} else {

					// Get the file and setup for upload.
					File file = getInputFile(args);
					if (file == null) {
						this.put(ERROR, new ESObject(INVALID_PARAM + toInt32(args[0]), context));
						return;
					}
					FileInputStream in = new FileInputStream(file);
					openStreams.add(in);
					ps.setBinaryStream(toInt32(args[0]), in, (int) file.length());
				}
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			} catch (FileNotFoundException e2) {
				this.put(ERROR, new ESObject(e2.getMessage(), context));
			} catch (IOException e3) {
				this.put(ERROR, new ESObject(e3.getMessage(), context));
			}
		}
	}

	/**
	 * Set a Blob on a particular position.
	 */
	public void setBlob(ESRunObject[] args) {
		if (ps != null) {
			int i = toInt32(args[0]);
			try {
				// A wrapped Java object must be a Blob. A BlobObject is unwrapped. Any other value
				// binds nothing and sets no error.
				if (args[1] instanceof JavaObject) {
					Object obj = ((JavaObject) args[1]).getObject();
					if (obj instanceof Blob) {
						ps.setBlob(i, (Blob) obj);
					} else {
						put(ERROR, new ESObject("Invalid object type", context));
					}
				} else if (args[1] instanceof BlobObject) {
					BlobObject blob = (BlobObject) args[1];
					ps.setBlob(i, blob.getBlob());
				}
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}			
		}
	}

	
	/**
	 * Set a boolean parameter.
	 */
	public void setBoolean(ESRunObject[] args) {
		if (ps != null) {
			try {
				ps.setBoolean(toInt32(args[0]), toBoolean(args[1]));
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
	}

	/**
	 * Set a byte type.
	 */
	public void setByte(ESRunObject[] args) {
		if (ps != null) {
			try {
				Double a = new Double(toInteger(args[1]));
				// Narrowing keeps the low 8 bits: 300 binds as 44 and -129 as 127.
				ps.setByte(toInt32(args[0]), a.byteValue());
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
	}

	/**
	 * If the string is valid, set bytes. Remember, we use the string
	 * as-is. No encoding is specified or carried from the input object.
	 * We use the result directly as the byte content.
	 */
	public void setBytes(ESRunObject[] args) {
		if (ps != null) {
			try {
				int i = toInt32(args[0]);
				if (((ESObjectValueInterface) args[1]).isString()) {
					// getBytes uses the platform default charset, so the byte count for non-ASCII
					// text depends on the JVM.
					byte[] bytes = toString(args[1]).getBytes();
					ps.setBytes(i, bytes);
				} else {
					put(ERROR, new ESObject(INVALID_PARAM + i, context));
				}					
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}		
	}
	
	/**
	 * Set character streams.
	 */
	public void setCharacterStream(ESRunObject[] args) {
		if (ps != null) {
			try {
				// Get the file and setup for upload.
				File file = getInputFile(args);
				if (file == null) {
					this.put(ERROR, new ESObject(INVALID_PARAM + toInt32(args[0]), context));
					return;
				}
				// FileReader decodes with the platform default charset.
				FileReader reader = new FileReader(file);
				openStreams.add(reader);
				// The length passed is the file size in bytes. It equals the character count only
				// when every character is one byte.
				ps.setCharacterStream(toInt32(args[0]), reader, (new Long(file.length())).intValue());
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			} catch (FileNotFoundException e2) {
				this.put(ERROR, new ESObject(e2.getMessage(), context));
			}
		}		
	}
	
	/**
	 * Set a Clob object.
	 */
	public void setClob(ESRunObject[] args) {
		
			if (ps != null) {
				int i = toInt32(args[0]);
				try {
					// Same rules as setBlob: a wrapped Clob or a ClobObject. Anything else binds
					// nothing without an error.
					if (args[1] instanceof JavaObject) {
						Object obj = ((JavaObject) args[1]).getObject();
						if (obj instanceof Clob) {
							ps.setClob(i, (Clob) obj);
						} else {
							put(ERROR, new ESObject("Invalid object type", context));
						}
					} else if (args[1] instanceof ClobObject) {
						ClobObject clob = (ClobObject) args[1];
						ps.setClob(i, clob.getClob());
					}
				} catch (SQLException e) {
					this.put(ERROR, new ESObject(e.getMessage(), context));
				}
			}
	}
	
	/**
	 * Set a date.
	 */
	public void setDate(ESRunObject[] args) {
		
		if (ps != null) {
			try {
				int i = toInt32(args[0]);
				Date date = null;
				// A number is taken as milliseconds since the epoch; fractional milliseconds are
				// dropped. For example, 86400000 is 1970-01-02 00:00 UTC.
				if (((ESObjectValueInterface) args[1]).isNumeric()) {
					date = new Date((long) toInteger(args[1]));
				} else if (args[1] instanceof DateObject) {				
					// A date object's numeric value is its time in milliseconds, converted the
					// same way as a plain number.
					date = new Date((long) ((DateObject) args[1]).doubleValue());
				} else {
					put(ERROR, new ESObject(INVALID_PARAM + i, context));
					return;
				}
					
				ps.setDate(i, date);				
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
		
	}

	/**
	 * Set a double.
	 */
	public void setDouble(ESRunObject[] args) {
		if (ps != null) {
			try {
				Double a = new Double(toNumber(args[1]));
				ps.setDouble(toInt32(args[0]), a.doubleValue());
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
	}
	
	/**
	 * Set float type.
	 */
	public void setFloat(ESRunObject[] args) {
		if (ps != null) {
			try {
				Double a = new Double(toNumber(args[1]));
				// Narrowing to float keeps about 7 significant digits, e.g. 0.1 binds as 0.1f.
				ps.setFloat(toInt32(args[0]), a.floatValue());
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}
	}
	
	/**
	 * Set an integer type.
	 */
	public void setInt(ESRunObject[] args) {
		if (ps != null) {
			try {
				ps.setInt(toInt32(args[0]), toInt32(args[1]));
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}		
	}

	/**
	 * Set a long type.
	 */
	public void setLong(ESRunObject[] args) {
		if (ps != null) {
			try {
				// The value passes through a double, so it is exact only up to 2^53
				// (9007199254740992).
				Double a = new Double(toInteger(args[1]));
				ps.setLong(toInt32(args[0]), a.longValue());
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}		
	}

	/**
	 * Set a short.
	 */
	public void setShort(ESRunObject[] args) {
		if (ps != null) {
			try {
				Double a = new Double(toInteger(args[1]));
				// Narrowing keeps the low 16 bits: 70000 binds as 4464.
				ps.setShort(toInt32(args[0]), a.shortValue());
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}		
	}

	/**
	 * Set an SQL string.
	 */
	public void setString(ESRunObject[] args) {
		if (ps != null) {
			try {
				ps.setString(toInt32(args[0]), toString(args[1]));
			} catch(SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}		
	}

	/**
	 * Set a time type.
	 */
	public void setTime(ESRunObject[] args) {		
		if (ps != null) {
			try {
				int i = toInt32(args[0]);
				Time time = null;
				if (((ESObjectValueInterface) args[1]).isNumeric()) {
					// Same millisecond rule as setDate. The driver uses the time of day from the
					// value.
					time = new Time((long) toInteger(args[1]));
				} else if (args[1] instanceof DateObject) {				
					time = new Time((long) ((DateObject) args[1]).doubleValue());
				} else {
					put(ERROR, new ESObject(INVALID_PARAM + i, context));
					return;
				}
					
				ps.setTime(i, time);				
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}

	}
	
	/**
	 * Set a timestamp.
	 */
	public void setTimestamp(ESRunObject[] args) {
		if (ps != null) {
			try {
				int i = toInt32(args[0]);
				Timestamp ts = null;
				if (((ESObjectValueInterface) args[1]).isNumeric()) {
					// Same millisecond rule as setDate, so the timestamp never carries
					// sub-millisecond nanos.
					ts = new Timestamp((long) toInteger(args[1]));
				} else if (args[1] instanceof DateObject) {				
					ts = new Timestamp((long) ((DateObject) args[1]).doubleValue());
				} else {
					put(ERROR, new ESObject(INVALID_PARAM + i, context));
					return;
				}
					
				ps.setTimestamp(i, ts);				
			} catch (SQLException e) {
				this.put(ERROR, new ESObject(e.getMessage(), context));
			}
		}		
	}
	
	/**
	 * If this object has been closed and this method has been called, 
	 * then throw an exception.
	 */
	private void throwExceptionIfClosed() {
		// Thrown rather than stored in error, so the script sees an exception. Only the statement
		// operations check this, not the setters.
		if (closed) throw new RuntimeException(CLOSED);
	}

	/** Close any streams opened for parameters. */
	private void closeStreams() {
		for (Closeable c : openStreams) {
			try {
				// A stream that fails to close must not stop the others from closing.
				c.close();
			} catch (IOException e) {
				// Nothing more can be done here.
			}
		}
		// Cleared so the next run does not close streams already closed.
		openStreams.clear();
	}

	/**
	 * Script function executing the prepared statement; true if a result set
	 * is available, false for an update count, undefined on error.
	 */
	private static final class ExecuteFunction extends ESBuiltinFunctionObject {

		private final PreparedStatementObject owner;

		public ExecuteFunction(PreparedStatementObject owner, int length) {
			super(length);
			this.owner = owner;
		}

		public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
			int result = owner.execute();
			// A result of -1 covers both "not prepared" and a driver failure; the error property
			// tells them apart.
			if (result == 0) return new ESObject(true, context);
			else if (result == 1) return new ESObject(false, context);
			return new ESObject(context);
		}
	}

	/**
	 * Script function closing the prepared statement.
	 */
	private static final class CloseFunction extends ESBuiltinFunctionObject {

		private final PreparedStatementObject owner;

		public CloseFunction(PreparedStatementObject owner, int length) {
			super(length);
			this.owner = owner;
		}

		public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
			// A second close throws, and the exception reaches the script.
			owner.close();
			return new ESObject(context);
		}
	}
}
