/*
 * Script object that runs named subroutines of a Reality database over RSC connections. The
 * constructor records up to four connection strings. Any property lookup that finds no stored
 * property returns a RealityField. Its call takes a pooled connection, passes the arguments as
 * byte parameters, runs the routine and writes the parameter values back into the arguments.
 * Connections live in one static pool that every instance shares, keyed by the four strings, and
 * RealityConnector both names and creates them. A failure sets an "error" property and makes the
 * call return false.
 */
package com.jalleria.concerto.xa.objectmodel.reality;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.utils.resourcePool.Pool;
import com.jalleria.concerto.utils.resourcePool.Resource;
import com.jalleria.concerto.utils.resourcePool.ResourceCreatorInterface;
import com.jalleria.concerto.utils.resourcePool.ResourceRequestInterface;
import com.jalleria.reality.rsc.RSC;
import com.jalleria.reality.rsc.RSCConnection;
import com.jalleria.reality.rsc.RSCException;

public class RealityObject extends ESObjectFunctions {

	private final static String ERROR      = "error";
	private final static String EMPTY      = "";

	/**
	 * Each byte becomes the char with the same unsigned value, 0 to 255, so byte -2 gives char
	 * 254. from and length must lie within source.
	 */
	public static String BytesToString(byte[] source, int from, int length) {
		char[] to = new char[length];
		int offset = from;
		int i = 0;
		while (i < length) {
			to[i] = (char) (source[offset] & 0xFF);
			i++;
			offset++;
		}
		return new String(to);
	}

/**
 * Shared by all RealityObject instances; ClosePool clears it.
 */
static protected Pool RealityConnections = new Pool();

	public static void ClosePool() {
		RealityObject.RealityConnections.clear();
	}

	/**
	 * Keeps only the low 8 bits of each char, which reverses BytesToString for chars up to 255.
	 * Higher chars lose their top bits.
	 */
	public static byte[] StringToBytes(String source) {
		int   end  = source.length();
		byte[] to;
		to = new byte[end];
		char[] from;
		from = new char[end];

		source.getChars(0, end, from, 0);

		for (int offset = 0; offset < end; offset++) {
			to[offset] = (byte) (from[offset] & 0xFF);
		}

		return to;
	}



	protected RealityConnector connectionRequest;

	/**
	 * Arguments are read by position as host, database, user and account. Missing ones stay empty,
	 * and any beyond the fourth are ignored.
	 */
	public RealityObject( ESRunObject prototype, ESRunObject[] plist, ContextInterface flcontext ){
		super( "Reality", prototype, flcontext );

		String host = "";
		String dbase = "";
		String user = "";
		String account = "";

		for( int i = 0; i < plist.length; i++ ){
			switch( i ){
			case 0:
				host = ((ESObjectValueInterface)plist[i]).stringValue();
				break;
			case 1:
				dbase = ((ESObjectValueInterface)plist[i]).stringValue();
				break;
			case 2:
				user = ((ESObjectValueInterface)plist[i]).stringValue();
				break;
			case 3:
				account = ((ESObjectValueInterface)plist[i]).stringValue();
				break;
			}
		}
		this.connectionRequest = new RealityConnector( host, dbase, user, account );
	}

	/**
	 * A stored property, such as the error text, is returned as its value. Every other name yields
	 * a new RealityField, so obj.NAME(x) runs the subroutine NAME.
	 */
	public ESRunObject get( String fldname ) throws NoSuchFieldException {
		ESRunObject fld = localGet( fldname );

		if( fld == null ){
			fld = new RealityField( fldname );
		} else {
			fld = ((ESProperty)fld).getValue();
		}
		return fld;
	}

	public String stringValue() {
		StringBuffer sb = new StringBuffer( "Reality(\"" );
		sb.append( connectionRequest.getHost() );
		sb.append( "\", \"" );
		sb.append( connectionRequest.getDBase() );
		sb.append( "\", \"" );
		sb.append( this.connectionRequest.getUser() );
		sb.append( "\", \"" );
		sb.append( this.connectionRequest.getAccount() );
		sb.append( "\" )" );
		return sb.toString();
	}

	/**
	 * count records how often the connection was handed out, capped at 2: 0 means never, 1 means
	 * once, 2 means more than once.
	 */
	class Connection {
		RSCConnection connection;
		int count;

		public Connection( RSCConnection connection) {
			this.connection = connection;
			this.count = 0;
		}

		public boolean beenGotMoreThanOnce() {
			return this.count > 1;
		}

		public RSCConnection getConnection() {
			this.count = ( this.count == 0 ) ? 1 : 2;
			return this.connection;
		}
	}

	/**
	 * Serves both as the pool request and as the creator. The key joins the four strings, so
	 * objects with equal strings share connections.
	 */
	class RealityConnector implements ResourceRequestInterface,
	ResourceCreatorInterface {

		String host;
		String dbase;
		String user;
		String account;

		public RealityConnector( String host, String dbase, String user, String account ) {
			this.host = host;
			this.account = account;
			this.dbase = dbase;
			this.user = user;
		}

		/**
		 * Connects before returning, so the pooled object already holds an open connection.
		 */
		public Object create() throws RSCException {
			RSCConnection connection = new RSCConnection(host, dbase, user, account);
			connection.connect();
			return new Connection(connection);
		}

		public void destroy(Object resource) {
			((Connection) resource).connection.disconnect();
		}

		public String getAccount() {
			return this.account;
		}

		public String getDBase() {
			return this.dbase;
		}

		public String getHost() {
			return this.host;
		}

		public String getKey() {
			StringBuffer sb = new StringBuffer(String.valueOf(host));
			sb.append(this.dbase);
			sb.append(this.user);
			sb.append(this.account);
			return sb.toString();
		}

		public ResourceCreatorInterface getResourceCreator() {
			return this;
		}

		public String getUser() {
			return this.user;
		}
	}

	/**
	 * A callable field that runs the named Reality subroutine
	 */
	class RealityField implements ESCallInterface {

		/**
		 * Subroutine name passed to RSC.
		 */
		String  name;

		public RealityField( String nname ){
			super();
			name = nname;
		}

		/**
		 * @see com.jalleria.concerto.es.compiler.ESRunObject#accept(com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface)
		*/
		public void accept( ESRunObjectVisitorInterface rojev ){
			rojev.visitESRunObject( this );
		}

		@Override
		public ESRunObject call(ESRunObject[] parameterList, ContextInterface flContext ) {
			boolean rc = true;
			RealityObject.this.delete( ERROR );
			Resource resource = null;
			Connection rscCon = null;
			try {
				resource = RealityObject.RealityConnections.getResource( RealityObject.this.connectionRequest );
				rscCon = (Connection)resource.getObject();
				 RSCConnection rsc = rscCon.getConnection();
				RSC routine = new RSC( rsc, name );
				// RSC parameters are numbered from 1, so argument i maps to parameter i + 1.
				for (int i = 0; i < parameterList.length; i++) {
					byte[] parameterBytes = StringToBytes(((ESObjectValueInterface) parameterList[i]).stringValue());
					routine.getParam(i + 1).setValue(parameterBytes);
				}
				routine.execute();

				// After execution each parameter's value is written back into its argument, so the
				// arguments also carry results out.
				for (int i = 0; i < parameterList.length; i++) {
					byte[] bytes = routine.getParam(i + 1).getValue();
					String newValue = BytesToString(bytes, 0, bytes.length);
					((ESObjectValueInterface) parameterList[i]).setStringValue(newValue);
				}

			} catch ( RSCException rse ) {
				// The failed connection is destroyed. A connection that was handed out only once
				// fails without a retry.
				if( rscCon != null ){
					resource.destroy();
					RSC rsc = null;
					// a pooled connection that had been used before may have gone stale, so retry
					if( rscCon.beenGotMoreThanOnce() ){
						return call( parameterList, flContext );
					}
				}

				rc = false;
				RealityObject.this.put( ERROR, flContext.newStringPrimitive( rse.toString() ));
			} catch ( Exception exc ) {
				rc = false;
				RealityObject.this.put( ERROR, flContext.newStringPrimitive( exc.toString() ));
				if( exc instanceof RSCException && resource != null ){
					resource.destroy();
				}
			} finally {
				// finished runs on every path where a resource was obtained, including after a
				// retry.
				if ( resource != null )
					resource.finished();
			}
			return  flContext.newBooleanPrimitive( rc );
		}

		public String getReferencedName() {
			return EMPTY;
		}
	}
}
