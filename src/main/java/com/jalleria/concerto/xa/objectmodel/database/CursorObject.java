/*
 * Wraps a JDBC result set as a script object: the current row's columns appear as properties, and
 * the cursor methods are installed as read-only built-ins when the object is constructed. A cursor
 * gets its data either from a query handed to a DatabaseObject or from an existing ResultSet
 * passed to setResultSet, which also caches the metadata. Each advance through next or processNext
 * moves the result set on and empties the cached row. The next property lookup through get then
 * loads every column in getData, turning binary, BLOB, CLOB and PostgreSQL large-object columns
 * into dedicated objects and the rest into strings. Many methods clear the "error" property first
 * and set it to a message on failure or when used after close.
 */
package com.jalleria.concerto.xa.objectmodel.database;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.NoneModifyingBaseESObject;
import com.jalleria.concerto.utils.logfile.Trace;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import org.postgresql.PGConnection;
import org.postgresql.largeobject.LargeObject;
import org.postgresql.largeobject.LargeObjectManager;

/**
 * This object represents a JDBC Resultset object that is present to
 * the CONCERTO Server Page with a Javascript-like API.
 *
 */
public class CursorObject extends NoneModifyingBaseESObject
{
    
    protected static final String COLUMN_COUNT = "columnCount";
    /**
     * Message stored under the error property when a method is called after close.
     */
    protected static final String CLOSED    = "Attempting to access a cursor that has been closed.";
    /**
     * Script property name holding the message of the last failure; cleared at the start of many
     * operations so a stale error never survives a later successful call.
     */
    protected static final String ERROR     = "error";
    
    protected static final String BLOB      = "BLOB";
    protected static final String CLOB      = "CLOB";
    
    /**
     * Type name compared with dataType in getData to pick out PostgreSQL large-object columns.
     */
    protected static final String OID       = "oid";
    
    /**
     * Script class name registered through setEsClass in the base constructor.
     */
    public static final String clazz = "Cursor";
    protected ResultSet results;
    protected Statement statement;
    protected ResultSetMetaData meta;
    /**
     * Set by close and reset to false by setResultSet; most operations only record an error while
     * it is true.
     */
    protected boolean closed;
    
    private String[] rows = new String[2];
    private StringReader sr;
    private int numberOfRows = 2;
    /**
     * Rows advanced past by processNext, starting at 0, so it is 1 while on the first row; moveTo
     * and the range window in next compare against it.
     */
    private int currentRow;
    private boolean initialised = false;
    /**
     * Column name to script value for the current row; getData fills it, and each advance and
     * close replace it with an empty table.
     */
    private Hashtable properties = new Hashtable();
    /**
     * Maps a zero-based column index, as a decimal string, to its column name so that get("0")
     * reaches the first column.
     */
    private Hashtable numColXRef;
    /**
     * True once getData has loaded the current row; close also sets it so that get never loads
     * from a closed result set.
     */
    private boolean haveData;
    
    /**
     * True while the result set sits on a row; only then does get look up column values.
     */
    private boolean inCursorData;
    
    private long rowCount;
    
    /**
     * Number of rows to skip before the window starts; with range it limits what next returns, and
     * -1 or a range of 0 turns the window off.
     */
    private int startRow;
    private int range;
    
    /**
     * Only set by the query constructor; close uses it to deregister this cursor.
     */
    private DatabaseObject dbase;
    
    /**
     * Built on the first getMetaData call and returned again on later calls.
     */
    private MetaDataObject metaDataObj;
    
    public CursorObject( ContextInterface ci )
    {
        super( ci );
        type = 5;
        // Built-ins are installed before the class and prototype are set, so they are own
        // properties of every cursor.
        scriptFunctions();
        setEsClass( CursorObject.clazz );
        setEsPrototype( ci.getPrototype( "Object" ) );
        closed = false;
        
        inCursorData = false;
        rowCount = 0;
        currentRow = 0;
        
        // startRow -1 together with range 0 makes next advance one row per call.
        startRow  = -1;
        range     = 0;
    }
    
    public CursorObject(DatabaseObject dbase, String query, ContextInterface ci){
        this( ci );
        // Must be assigned before setQueryForCursor, because close relies on it to remove the
        // cursor from the database object.
        this.dbase = dbase;
        this.dbase.setQueryForCursor(this, query);
    }
    
    public CursorObject(ResultSet resultSet, ContextInterface ci) throws SQLException {
        this( ci );
        setResultSet(resultSet);
    }
    
    /**
     * Safe to call repeatedly: once closed, later calls only clear the error property. The result
     * set is closed before its statement.
     */
    public void close() throws SQLException {
        delete(ERROR);
        if ( !closed ) {
            if ( results != null ) {
                Trace.TraceMethodEntry( "results.close", null );
                results.close();
                Trace.TraceMethodExit( "results.close", null );
                results = null;
            }
            if ( statement != null ) {
                Trace.TraceMethodEntry( "statement.close", null );
                statement.close();
                Trace.TraceMethodExit( "statement.close", null );
                statement = null;
            }
            if ( dbase != null ) {
                dbase.removeCursor( this );
            }
            dbase = null;
            meta = null;
            // Empty tables plus haveData true mean a later get finds no column values and never
            // calls getData on the closed result set.
            properties = new Hashtable();
            numColXRef = new Hashtable();
            haveData = true;
            closed = true;
        }
    }
    
    /**
     * Script-facing variant of close that records an SQLException in the error property instead of
     * throwing it.
     */
    public void closeResultSet( ContextInterface ci )  {
        delete(ERROR);
        try {
            close();
        } catch ( SQLException e ) {
            Trace.TraceException(e);
            put(ERROR, new ESObject(e.getMessage(), ci));
        }
    }
    
    /**
     * Returns -1 when the cursor is closed or the driver fails; the columnCount built-in turns -1
     * into an empty ESObject.
     */
    public int columnCount() {
        int count = -1;
        delete(ERROR);
        if ( !closed ) {
            try {
                Trace.TraceMethodEntry( "meta.getColumnCount", null );
                count = meta.getColumnCount();
                Trace.TraceMethodExit( "meta.getColumnCount", new Integer( count ) );
            } catch (SQLException e ) {
                Trace.TraceException(e);
                put(ERROR, new ESObject(e.getMessage(), context));
            }
        } else {
            put(ERROR, new ESObject(CLOSED, context));
        }
        return count;
    }
    
    /**
     * Takes a zero-based index and asks JDBC for i+1, so columnName(0) reads column 1. A negative
     * index gives an empty string; a closed cursor gives null plus an error.
     */
    public String columnName( int i ) {
        String name = null;
        delete(ERROR);
        if ( !closed ) {
            if ( i >= 0 ) {
                try {
                    Object[] args = {
                        new Integer( i+1 )
                    };
                    Trace.TraceMethodEntry( "meta.getColumnName", args );
                    name = meta.getColumnName( i+1 );
                    Trace.TraceMethodExit( "meta.getColumnName", name );
                } catch (SQLException e ) {
                    Trace.TraceException(e);
                    put(ERROR, new ESObject(e.getMessage(), context));
                }
            } else {
                name = new String();
            }
        } else {
            put(ERROR, new ESObject(CLOSED, context));
        }
        return name;
    }
    
    /**
     * Zero-based like columnName; a negative index returns 0 without setting any error, and the
     * result is a java.sql.Types code.
     */
    public int columnType(int i){
        int type = 0;
        delete(ERROR);
        if ( !closed ) {
            if ( i >= 0 ) {
                try {
                    Object[] args = { 
                        new Integer( i+1 ) 
                    };
                    Trace.TraceMethodEntry( "meta.getColumnType", args );
                    type = meta.getColumnType( i+1 );
                    Trace.TraceMethodExit( "meta.getColumnType", String.valueOf( type ) );
                } catch ( SQLException e) {
                    Trace.TraceException(e);
                    put(ERROR, new ESObject(e.getMessage(), context));
                }
            }
        } else {
            put(ERROR, new ESObject(CLOSED, context));
        }
        return type;
    }
    
    /**
     * Same index rules as columnName, but no error property is touched: a failure or a closed
     * cursor just yields null.
     */
    public String dataType( int i ) {
        String name = null;
        if ( !closed ) {
            if ( i >= 0 ) {
                try {
                    Object[] args = {
                        new Integer( i+1 )
                    };
                    Trace.TraceMethodEntry( "meta.getColumnTypeName", args );
                    name = meta.getColumnTypeName( i+1 );
                    Trace.TraceMethodExit( "meta.getColumnTypeName", name );
                } catch (SQLException e) {
                    Trace.TraceException(e);
                }
            } else {
                name = new String();
            }
        }
        return name;
    }
    
    /**
     * The statement is kept in a field so close can release it; setResultSet then caches the
     * metadata and marks the cursor open.
     */
    public void executeQuery(Connection c, String query ) throws SQLException {
        delete(ERROR);
        Trace.TraceMethodEntry( "connection.createStatement", null );
        statement = c.createStatement();
        Trace.TraceMethodExit( "connection.createStatement", null );
        Object[] args = new Object[1];
        args[0] = query;
        Trace.TraceMethodEntry( "connection.executeQuery", args );
        results = statement.executeQuery(query);
        Trace.TraceMethodExit( "connection.executeQuery", null );
        setResultSet(results);
    }
    
    /**
     * Loads the current row first if nothing is cached yet, so the enumeration lists only column
     * names that hold a value.
     */
    public Enumeration fields() {
        if ((properties == null || properties.size() == 0) && inCursorData)
            getData();
        
        return properties.keys();
    }
    
    /**
     * Closes the cursor when it is garbage-collected; any failure during close is ignored.
     */
    public void finalize() {
        try {
            close();
        } catch(Exception e) {}
    }
    
    /**
     * While on a row, loads the row if needed, then resolves the name. A name made only of digits
     * is read as a zero-based column index through numColXRef, so get("2") returns the third
     * column. Names that are not columns, such as the built-in next, fall through to the base
     * lookup. Off a row, every lookup goes to the base object.
     */
    public ESRunObject get( String e ) throws NoSuchFieldException {
        ESRunObject obj = null;
        if( inCursorData ){
            if(!haveData)
                getData();
            
            String nameToUse = e;
            if(e != null){
                try {
                    // This will throw the exception if the name is not pure digits and we will then assume
                    // it is the actual name of the property.
                    int i = Integer.parseInt( e );
                    nameToUse = (String)numColXRef.get( Integer.toString(i) );
                } catch ( NumberFormatException nfe ) {}
            }
            obj = (ESRunObject)properties.get( nameToUse );
            if ( obj == null )
                obj = super.get( nameToUse );
        } else {
            obj = super.get( e );
        }
        return obj;
    }
    
    /**
     * Reads every column of the current row in order and stores each value under its column name.
     * Any exception is rethrown as a RuntimeException carrying only the message, and haveData
     * stays false, so the next get tries the load again.
     */
    private void getData(){
        try {
            int ccount = columnCount();
            Connection con = results.getStatement().getConnection();
            for( int x=0; x < ccount; x++ ){
                Object[] args = new Object[1];
                String cname = columnName(x);
                args[0] = cname;
                // PostgreSQL stores large objects by OID; the large-object API is only usable
                // inside a transaction, so an auto-commit connection is rejected at once.
                if(con instanceof PGConnection && dataType(x).equals(OID)){
                    if(con.getAutoCommit()){
                        throw new RuntimeException("An attempt was made to use the PostgreSQL Large Object API outside of a transaction.");
                    }
                    int oid = ((ResultSet) results).getInt(cname);
                    
                    LargeObjectManager lob = ((PGConnection)con).getLargeObjectAPI();
                    LargeObject obj = lob.open(oid, LargeObjectManager.READ);
                    
                    // The whole large object is read into one buffer sized from obj.size().
                    byte[] buffer = new byte[obj.size()];
                    obj.read(buffer, 0, obj.size());
                    BinaryObject bo = new BinaryObject(buffer, context);
                    
                    if(bo != null)
                        properties.put(cname, bo);
                }else
                    switch(columnType(x)){
                        // The stream is copied in 4096-byte chunks until read returns -1; a null
                        // stream (SQL NULL) leaves the column without a property.
                        case Types.BINARY:{
                            Trace.TraceMethodEntry( "results.getBinaryStream", args );
                            InputStream is = results.getBinaryStream( cname );
                            byte[] buffer;
                            BinaryObject bo;
                            if ( is == null )
                                break;
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] chunk = new byte[4096];
                            int n;
                            while ( (n = is.read(chunk)) != -1 )
                                bos.write(chunk, 0, n);
                            buffer = bos.toByteArray();
                            bo = new BinaryObject(buffer, context);
                            if(bo != null)
                                properties.put(cname, bo);
                            break;
                        }
                        case Types.BLOB:{
                            Trace.TraceMethodEntry( "results.getBlob", args );
                            BlobObject bo = new BlobObject(results.getBlob(cname), context);
                            Trace.TraceMethodExit( "results.getBlob", bo.toString() );
                            if(bo != null)
                                properties.put(cname, bo);
                            break;
                        }
                        case Types.CLOB:{
                            Trace.TraceMethodEntry( "results.getClob", args );
                            ClobObject bo = new ClobObject(results.getClob(cname), context);
                            Trace.TraceMethodExit( "results.getClob", bo.toString() );
                            if(bo != null)
                                properties.put(cname, bo);
                            break;
                        }
                        default:
                            Object[] argss = { cname };
                            Trace.TraceMethodEntry( "results.getString", argss );
                            // A SQL NULL gives null here, and no property is stored, so get for
                            // that column falls back to the base object.
                            String s = results.getString( cname );
                            Trace.TraceMethodExit( "results.getString", s );
                            if ( s != null ) {
                                properties.put(cname, new ESObject( s, context ));
                            }
                    }
                // The index mapping is recorded for every column, even one whose value was not
                // stored.
                numColXRef.put(Integer.toString(x), cname);
            }
        }catch(SQLException e){
            Trace.TraceException( e );
            throw new RuntimeException(e.getMessage());
        }catch(Exception e){
            Trace.TraceException( e );
            throw new RuntimeException(e.getMessage());
        }
        // Only reached when every column loaded without an exception.
        haveData = true;
    }
    
    /**
     * Returns null when the cursor has no cached metadata, and null with an error when it is
     * closed; the built-in maps null to an empty ESObject.
     */
    public ESRunObject getMetaData() {
        ESRunObject obj = null;
        delete(ERROR);
        if ( !closed ) {
            if ( meta != null ) {
                if(metaDataObj == null){
                    Trace.TraceMethodEntry( "cursor.MetaDataObject", null );
                    metaDataObj = new MetaDataObject( meta, context );
                    Trace.TraceMethodExit( "cursor.MetaDataObject", null );
                }
                obj = metaDataObj;
            }
        } else {
            put (ERROR, new ESObject( CLOSED, context ));
        }
        return obj;
    }
    
    /**
     * Always reports that the cursor exposes fields, whatever its state.
     */
    public boolean hasFields(){
        return true;
    }
    
    public boolean isClosed(){
        return closed;
    }
    
    /**
     * Clears range so next moves one row at a time, then calls next until currentRow passes the
     * target or the rows run out. Example: from currentRow 0, moveTo(3) steps through 1, 2, 3 and
     * stops at 4, returning 4. A target of -1 runs to the end and returns the number of rows read.
     */
    public int moveTo( ESObject currentRow ) {
        if(!closed){
            int iCurrentRow;
            this.range = 0;
            iCurrentRow = -1;
            iCurrentRow = (int)toInteger( currentRow );
            while( next() ) {
                if ( this.currentRow > iCurrentRow && iCurrentRow != -1 )
                    break;
            }
            return this.currentRow;
        }else{
            put (ERROR, new ESObject( CLOSED, context ));
            return -1;
        }
    }
    
    /**
     * With a window set, skips rows until currentRow reaches startRow, then advances only while
     * currentRow is below startRow+range. Example: setRange(2,3) skips two rows and then returns
     * true on rows 3, 4 and 5; the fourth call finds 5 < 5 false and returns false. Returns
     * whether the cursor now sits on a row.
     */
    public boolean next() {
        boolean status = false;
        delete(ERROR);
        if ( !closed ) {
            // A cursor without a result set just reports no more rows, without an error.
            if( results == null )
                return false;
            
            if ( startRow >= 0 && range > 0 ) {
                while(currentRow < startRow ) {
                    processNext();
                    if( !inCursorData )
                        break;
                }
                if( currentRow < (startRow+range) )
                    processNext();
                else
                    inCursorData = false;
            } else {
                processNext();
            }
            status = inCursorData;
        } else {
            put (ERROR, new ESObject( CLOSED, context ));
            status = false;
        }
        return status;
    }
    
    /**
     * Empties the row cache before moving, so values from the previous row never show through get.
     * An SQLException is stored in the error property and ends the iteration.
     */
    public void processNext(){
        try {
            properties = new Hashtable();
            numColXRef = new Hashtable();
            haveData = false;
            Trace.TraceMethodEntry( "results.next", null );
            boolean result = results.next();
            Trace.TraceMethodExit( "results.next", new Boolean( result ) );
            if ( result ) {
                inCursorData = true;
                currentRow++;
            } else {
                inCursorData = false;
            }
        } catch (SQLException e) {
            Trace.TraceException(e);
            put(ERROR, new ESObject(e.getMessage(), context));
            inCursorData = false;
        }
    }
    
    /**
     * Stores the value and then marks the property read-only, hidden from enumeration and not
     * deletable, so scripts cannot overwrite or remove the cursor methods. localGet must return
     * the property that super.put just created.
     */
    protected void putBuiltIn( String name, ESRunObject obj ) {
        super.put( name, obj );
        ESProperty property;
        property = (ESProperty)localGet( name );
        property.setReadOnly( true );
        property.setDontEnum( true );
        property.setDontDelete( true );
        property.setReturnCopy( true );
    }
    
    /**
     * Each built-in is an anonymous function object that calls the matching method on this cursor.
     * The number passed to ESBuiltinFunctionObject is the declared argument count, and results are
     * wrapped as ESObjects.
     */
    protected void scriptFunctions() {
        putBuiltIn( "close", new ESBuiltinFunctionObject( 0 ) {
            public ESRunObject call( ESRunObject args[], ContextInterface ci ) {
                ESRunObject retVal = null;
                closeResultSet( ci );
                retVal = new ESObject( ci );
                return retVal;
            }
        } );
        putBuiltIn( "columnCount", new ESBuiltinFunctionObject( 0 ) {
            public ESRunObject call( ESRunObject args[], ContextInterface ci ) {
                ESRunObject retVal = null;
                int retValue = columnCount();
                if ( retValue != -1 ) {
                    retVal = new ESObject(retValue, ci);
                } else {
                    retVal = new ESObject( ci );
                }
                return retVal;
            }
        } );
        putBuiltIn( "columnName", new ESBuiltinFunctionObject( 1 ) {
            public ESRunObject call(ESRunObject args[], ContextInterface ci) {
                ESRunObject retVal = null;
                // The script argument is converted with the cursor's toInteger before the
                // zero-based lookup.
                String retValue = columnName( (int)CursorObject.this.toInteger( (ESObject)args[ 0 ] ) );
                if ( retValue != null ) {
                    retVal = new ESObject( retValue, ci );
                } else {
                    retVal = new ESObject( ci );
                }
                return retVal;
            }
        } );
        putBuiltIn( "moveTo", new ESBuiltinFunctionObject( 1 ) {
            public ESRunObject call( ESRunObject args[], ContextInterface ci ) {
                ESRunObject retVal = null;
                int retValue = -1;
                if ( args.length > 0 ) {
                    retValue = moveTo( (ESObject)args[ 0 ] );
                } else {
                    // Called with no argument, moveTo gets -1 and runs through all remaining rows.
                    retValue = moveTo( new ESObject( -1, ci) );
                }
                if ( retValue != -1 ) {
                    retVal = new ESObject( retValue, ci );
                } else {
                    retVal = new ESObject( ci );
                }
                return retVal;
            }
        } );
        putBuiltIn( "next", new ESBuiltinFunctionObject( 0 ) {
            public ESRunObject call( ESRunObject args[], ContextInterface ci ) {
                ESRunObject retVal = null;
                boolean retValue = next();
                retVal = new ESObject( retValue, ci );
                return retVal;
            }
        } );
        putBuiltIn( "setRange", new ESBuiltinFunctionObject( 2 ) {
            public ESRunObject call( ESRunObject args[], ContextInterface ci ) {
                ESRunObject retVal = null;
                if ( args.length > 1 ) {
                    setRange( (ESObject)args[ 0 ], (ESObject)args[ 1 ] );
                    retVal = new ESObject( ci );
                } else if ( args.length > 0 ) {
                    // With a single argument, range becomes 0, so next ignores the window until a
                    // later call sets a positive range.
                    setRange( (ESObject)args[ 0 ], new ESObject( 0, ci ) );
                    retVal = new ESObject( ci );
                } else {
                    retVal = new ESObject( ci );
                }
                return retVal;
            }
        } );
        putBuiltIn( "getMetaData", new ESBuiltinFunctionObject( 1 ) {
            public ESRunObject call( ESRunObject args[], ContextInterface ci ) {
                ESRunObject retVal = null;
                ESRunObject obj = getMetaData();
                if( obj != null ){
                    retVal = obj;
                }else{
                    retVal = new ESObject( ci );
                }
                return retVal;
            }
        } );
    }
    
    /**
     * start is the number of rows to skip and range the number of rows next then returns; both are
     * converted with toInteger. Calling this on a closed cursor only records an error.
     */
    public void setRange(ESObject start, ESObject range) {
        if(!closed){
            startRow = (int)toInteger( start );
            this.range = (int)toInteger( range );
        }else{
            put (ERROR, new ESObject( CLOSED, context ));
        }
    }
    
    /**
     * Caches the metadata and reopens the cursor; currentRow and the range settings are left as
     * they were.
     */
    public void setResultSet( ResultSet res ) throws SQLException {
        results = res;
        Trace.TraceMethodEntry( "results.getMetaData", null );
        meta = results.getMetaData();
        Trace.TraceMethodExit( "results.getMetaData", meta );
        closed = false;
    }
}
