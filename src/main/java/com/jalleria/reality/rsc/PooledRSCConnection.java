package com.jalleria.reality.rsc;

import com.jalleria.comms.dda.DDAConnectionSpec;
import com.jalleria.comms.dda.DDAMsg;
import com.jalleria.comms.dda.DDATcp;
import com.jalleria.comms.pooledconnections.AuthenticationException;
import com.jalleria.comms.pooledconnections.PooledConnectionManager;
import com.jalleria.util.Util;

import java.io.IOException;
import java.util.Vector;

/**
 * Extends and replaces RSCConnection, obtaining its server connection
 * from the PooledConnectionManager instead of opening one itself.
 */
public class PooledRSCConnection extends RSCConnection {

	/**
	 * Sent as the DDAMsg function; a reply function of 0 means success, and otherwise the reply
	 * data carries the server's message.
	 */
	private static final int	RSC_AUTHENTICATE  = 32838;
	private static final int	RSC_DOITALL		  = 32841;
	private static final int	RSC_EXECUTE		  = 32835;
	private static final int	RSC_FETCHALL	  = 32840;
	private static final int	RSC_FETCH_PARAM	  = 32836;
	private static final int	RSC_LIST_FUNCTIONS= 32843;
	private static final int	RSC_PREPARE		  = 32833;
	private static final int	RSC_RELEASE		  = 32837;
	private static final int	RSC_SENDALL		  = 32839;
	private static final int	RSC_SEND_PARAM	  = 32834;
	private static final int	RSC_VERSION		  = 32842;

	private DDATcp connection;
	
	/**
	 * Static: setRequiredServer changes the server for every connection constructed afterwards.
	 */
	private static String rscServer = "RBSRVR";
	/**
	 * Stays "" when the no-arg constructor is used.
	 */
	private String serverVersion = "";

	/**
	 * No-arg constructor.
	 */
	protected PooledRSCConnection() {
	}

	/**
	 * Builds a connection object with specified attributes.
	 * 
	 * @param dc Connection specification (host, port, database, user, account)
	 * @throws IOException Connection could not be successfully made
	 * @throws AuthenticationException Connection could not be authenticated
	 * by RBSRVR.
	 */
	public PooledRSCConnection(DDAConnectionSpec dc) throws IOException, AuthenticationException {
		// Both the connection and the version come from the shared pool manager. The version is
		// keyed by "host|database", so the port is not part of the key.
		connection = PooledConnectionManager.GetPoolManager().getPooledDDAConnection(dc.host, dc.port, dc.database, dc.user, dc.account, rscServer);
		serverVersion = PooledConnectionManager.GetPoolManager().getServerVersion(dc.host + "|" + dc.database);
	}

	/**
	 * Creates an SNI type V3 connection.
	 * 
	 * @param section SNI section to use
	 * @throws UnsupportedOperationException - When constructed
	 * Not implemented at this time
	 */
	public PooledRSCConnection(String section, String userPassword, String accountPassword)
	throws UnsupportedOperationException {
		// Always throws.
		throw new UnsupportedOperationException("This constructor not currently supported!");
	}

	/**
	 * Builds a connection object on the default port.
	 * 
	 * @param host Name of server
	 * @param database Database to open on server
	 * @param user User name
	 * @param account Account password
	 * @throws IOException Connection could not be successfully made
	 * @throws AuthenticationException Connection could not be authenticated
	 * by RBSRVR.
	 */
	public PooledRSCConnection(String host, String database, String user, String account)
	throws IOException, AuthenticationException {
		connection = PooledConnectionManager.GetPoolManager().getPooledDDAConnection(host, database, user, account, rscServer);
		serverVersion = PooledConnectionManager.GetPoolManager().getServerVersion(host + "|" + database);
	}

	/**
	 * Builds a connection object with specified attributes.
	 * 
	 * @param host Name of server
	 * @param port Port to use at host
	 * @param database Database to open on server
	 * @param user User name
	 * @param account Account password
	 * @throws IOException Connection could not be successfully made
	 * @throws AuthenticationException Connection could not be authenticated
	 * by RBSRVR.
	 */
	public PooledRSCConnection(String host, int port, String database, String user, String account)
	throws IOException, AuthenticationException {
		connection = PooledConnectionManager.GetPoolManager().getPooledDDAConnection(host, port, database, user, account, rscServer);
		serverVersion = PooledConnectionManager.GetPoolManager().getServerVersion(host + "|" + database);
	}

	/**
	 * Clears pool of all connections.
	 */
	public static void ClearConnectionPool() {
		// Destroys the shared pool used by every PooledRSCConnection.
		PooledConnectionManager.GetPoolManager().destroy();
	}
	
	/**
	 * Connects up. As we're using pooled connection this method does
	 * nothing.
	 */
	public void connect() {
	}

	@Override
	/**
	 * Returns whether the underlying connection has data available.
	 * 
	 * @see com.jalleria.comms.dda.DDATcp#dataAvailable()
	 */
	public boolean dataAvailable() throws IOException {
		return connection.dataAvailable();
	}

	/**
	 * Returns the connection to the pool.
	 */
	public void disconnect() {
		// connection is null afterwards, so this object cannot send again.
		PooledConnectionManager.GetPoolManager().freePooledConnection(connection);
		connection = null;
	}

	/**
	 * Executes a whole subroutine
	 * 
	 * @param params Input buffer
	 * @return Output buffer
	 */
	public byte[] doItAll(byte[] params) throws RSCException {
		DDAMsg m = sendReceive(RSC_DOITALL, 0, null, params);
		if(m.getFunction() != 0)
			throw new RSCException(Util.toString(m.getData()) + " received in execute.");
		return m.getData();
	}
	
	/**
	 * Executes a prepared subroutine.
	 * 
	 * @param reference The subroutines reference
	 * @throws RSCException Any errors returned by RbSrvr
	 */
	public void execute(int reference) throws RSCException {
		DDAMsg m = sendReceive(RSC_EXECUTE, reference, null, null);
		if(m.getFunction() != 0)
			throw new RSCException(Util.toString(m.getData()) + " received in execute.");
	}

	/**
	 * Downloads a parameter from a prepared subroutine.
	 * 
	 * @param reference The subroutines reference number.
	 * @param param Parameter number
	 * @return byte[] Parameter data
	 * @throws RSCException Any error returned by RbSrvr
	 */
	public byte[] getParam(int reference, int param) throws RSCException {
		// The parameter number goes as decimal text in the qualifier.
		DDAMsg m = sendReceive(RSC_FETCH_PARAM, reference, Integer.toString(param).getBytes(), null);
		if(m.getFunction() == 0)
			return m.getData();
		throw new RSCException(Util.toString(m.getData()) + " received in get parameter.");
	}

	/**
	 * Retrieves server version information from this object. Does not
	 * use network. 
	 * 
	 * @return The server version obtained from the pool manager
	 */
	public String getServerVersion() {
		return serverVersion;
	}

	/**
	 * Returns the list of RSC functions offered by a compatible RSC server
	 * 
	 * @return Vector containing Strings in the order they were returned by server
	 * @throws RSCException  RSC Problem, or Server does not support this function!
	 */
	public Vector listFunctions() throws RSCException
	{
		Vector result = new Vector();
		String data, sa[];

		// Qualifier 1 carries an AM-separated list with SM entries skipped; qualifier 2 yields
		// just "*". Any other qualifier leaves the result empty.
		DDAMsg m = sendReceive(RSC_LIST_FUNCTIONS, 0, new byte[0], new byte[0]);
		switch (m.getFunction())
		{
			case 0:	switch(m.getQualifierInt())
					{
						case 1: data = Util.toString(m.getData());
								sa = data.split(RSCConnection.AM);
								for (int i=0; i<sa.length; i++)
									if (!(sa[i].equals(RSCConnection.SM)))
										result.add(sa[i]);
								break;
								
						case 2: result.add("*");
								break;
					}
					break;
					
			case RSC_ERR_BADCOMMAND:	throw new RSCException(RSC_ERR_BADCOMMAND,
									"RscServer does not support this function!");

			default:	throw new RSCException(Util.toString(m.getData()) + " received in listFunctions.");
		}
		return result;
	}

	/**
	 * Prepares a subroutine using an RSCDescriptor. No
	 * validation of the descriptor is performed and must
	 * be prevalidated if required.
	 * 
	 * @param desc RSCDescriptor to prepare
	 * @throws RSCException
	 */
	public void prepare(RSCDescriptor desc) throws RSCException {
		// The name goes as data. The reply gives the reference, the parameter count (in the
		// qualifier) and the format (in the data), all stored on the descriptor.
		DDAMsg m = sendReceive(RSC_PREPARE, 0, null, desc.getName().getBytes());
		if(m.getFunction() == 0) {
			desc.reference = m.getReference();
			desc.paramCount = m.getQualifierInt();
			desc.format = Util.toString(m.getData());
			return;
		}
		throw new RSCException(Util.toString(m.getData()) + " received in reply to prepare.");
	}

	/**
	 * Releases a subroutine or a set of data, for the request 
	 * @param reference The subroutine/data reference
	 * @param what 1 to release a subroutine, 0 to discard data.
	 * @throws RSCException
	 */
	public void release(int reference, int what) throws RSCException {
		// "what" goes as decimal text in the qualifier.
		DDAMsg m = sendReceive(RSC_RELEASE, reference, Integer.toString(what).getBytes(), null);
		if(m.getFunction() != 0)
			throw new RSCException(Util.toString(m.getData()) + " received in release.");
	}

	/**
	 * Discards one or more parameters for a prepared subroutine or
	 * function
	 *
	 * @param reference The data/subroutine groups reference
	 * @throws RSCException
	 */
	public void releaseData(int reference) throws RSCException {
		release(reference, 0);
	}

	/**
	 * Releases a previously executed subroutine.
	 * 
	 * @param reference The subroutines reference number.
	 * @throws RSCException
	 */
	public void releaseSubroutine(int reference) throws RSCException {
		release(reference, 1);
	}

	/**
	 * Sends a parameter to a prepared subroutine or function
	 *
	 * @param reference The subroutines reference number. (See prepare).
	 * @param param Parameter number
	 * @param data Parameter data
	 * @throws RSCException
	 */
	public void sendParam(int reference, int param, byte[] data) throws RSCException {
		DDAMsg m = sendReceive(RSC_SEND_PARAM, reference, Integer.toString(param).getBytes(), data);
		if(m.getFunction() != 0)
			throw new RSCException(Util.toString(m.getData()) + " received in send parameter.");
	}

	/**
	 * Synchronized message send/receive method ensures that no-one else can use
	 * the connection until the current request has been satisfied.
	 * The caller can synchronise on this object if a pair of transactions need
	 * to be synchronised.
	 * 
	 * @param function The RSC function to execute
	 * @param reference The subroutines reference number
	 * @param qualifier Qualifier string
	 * @param data Associated data
	 * @return Returned message from server
	 * @throws RSCException
	 */
	synchronized private DDAMsg sendReceive(int function, int reference, byte[] qualifier, byte[] data) throws RSCException {
		// Synchronized on this object, so each send is followed by its own reply before another
		// request starts. I/O errors surface as RSCException.
		DDAMsg m = new DDAMsg(function, reference, qualifier, data);
		try {
			connection.send(m);
			m = connection.receive();
		}
		catch(IOException e) { throw new RSCException(e.toString()); }
		return m;
	}

	/**
	 * Affects only connections constructed after the call.
	 */
	public static void setRequiredServer(String serverName) {
		rscServer = serverName;
	}
	
	public void verifyConnection() throws RSCException {
		// A round trip used only as a check; the returned version is not stored in serverVersion.
		DDAMsg m = sendReceive(RSC_VERSION, 0, new byte[0], new byte[0]);
		if(m.getFunction() != 0)
			throw new RSCException(Util.toString(m.getData()) + " received in get version.");
	}
}
