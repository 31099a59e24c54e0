package com.jalleria.reality.rsc;

import com.jalleria.comms.dda.DDAConnectionSpec;
import com.jalleria.comms.dda.DDAMsg;
import com.jalleria.comms.dda.DDATcp;
import com.jalleria.comms.dda.SNI;
import com.jalleria.jreal.VersionInfo;
import com.jalleria.util.Util;

import java.io.IOException;
import java.util.Observable;
import java.util.Vector;

/**
 * Handles connections to an RSC server.
 * 
 * @see RSCException
 */
public class RSCConnection extends Observable {
	/**
	 * Reply function the server returns for a request it does not offer. authenticateConnection
	 * accepts it, but listFunctions treats it as unsupported.
	 */
	public static final int RSC_ERR_BADCOMMAND = 1774; // error when requested command can't be executed

	// RSC cookies - for use with user functions
	public static final String VM = "\u00fd"; // marks a position in a group of values
	/**
	 * AM separates the fields of the authenticate qualifier and the entries of the list-functions
	 * and prepare replies.
	 */
	public static final String AM = "\u00fe"; // marks a position in a group of attributes
	public static final String SM = "\u00ff"; // marks a position in a group of subvalues

	/* RSC_ catagorise RSC requests
	 * value = 0x80nn
	 */

	// connection management
	private static final int	RSC_AUTHENTICATE  = 32838;
	/**
	 * These request codes are 0x8000 plus a small number; for example, 32842 is 0x804A.
	 */
	private static final int	RSC_VERSION		  = 32842;
	private static final int	RSC_LIST_FUNCTIONS= 32843;

	// RSC top level functions
	private static final int	RSC_PREPARE		  = 32833;
	
	// RSC functions requested after preparation
	private static final int	RSC_EXECUTE		  = 32835;
	private static final int	RSC_FETCH_PARAM	  = 32836;
	private static final int	RSC_SEND_PARAM	  = 32834;
	private static final int	RSC_RELEASE		  = 32837;

	// RSC high performance functions (no roundtrip)
	private static final int	RSC_DOITALL		  = 32841;

	private static final int	RSC_FETCHALL	  = 32840;
	private static final int	RSC_SENDALL		  = 32839;
	
	private DDATcp connection;
	/**
	 * Also sent as the data of every authenticate request.
	 */
	private static final String rscServer = "RBSRVR";
	/**
	 * Set from the qualifier of any authenticate reply whose function is 0. Stays null until then
	 * and is reported as UNKNOWN_SERVER_VERSION.
	 */
	private String ServerVersion; // version information for the server

	final public static String UNKNOWN_SERVER_VERSION = "No version available!";
	
	/* ---------------------------------------------------------------------
	 * Constructor functions
	 * ---------------------------------------------------------------------*/
	protected RSCConnection() {}
	
	/**
	 * Builds a connection object with specified attributes.
	 * 
	 */
	public RSCConnection(DDAConnectionSpec dc) {
		connection = new DDATcp (dc, rscServer);
	}

	/**
	 * Creates an SNI type V3 connection.
	 * 
	 * @param section SNI section to use
	 * @param user User password
	 * @param account Account password
	 * 
	 * @throws IOException Connection could not be successfully made
	 */
	public RSCConnection (String section, String user, String account)
		throws IOException {
		connection = new SNI(section, user, account, rscServer);
	}

	/**
	 * Builds a connection object with specified attributes.
	 * 
	 * @param host Name of server
	 * @param database Database to open on server
	 * @param userPassword User password
	 * @param accountPassword Account password
	 * 
	 */
	public RSCConnection(String host, String database, String userPassword,
							String accountPassword) {
		connection = new DDATcp (host, database, userPassword, accountPassword,
									rscServer);
	}

	/**
	 * Builds a connection object with specified attributes.
	 * 
	 * @param host Name of server
	 * @param port Port to use at host
	 * @param database Database to open on server
	 * @param userPassword User password
	 * @param accountPassword Account password
	 * 
	 */
	public RSCConnection(String host, int port, String database,
							String userPassword, String accountPassword) {
		connection = new DDATcp (host, port, database, userPassword, 
				accountPassword, rscServer);
	}

	/* ---------------------------------------------------------------------
	 * General local methods
	 * ---------------------------------------------------------------------*/

	/**
	 * Authenticates as part of connect. Populates member ServerVersion with
	 * server version. Disconnects the connection if authentication failed.
	 * 
	 * @param con DDATcp connection object to use.
	 * @param server Server to authenticate as part of request
	 * 
	 * @return Reason string from server if an error occurred, null if OK
	 */
	private String authenticateConnection(DDATcp con, String server) {
		String result = null, data;
		DDAMsg m;

		data = new String(server);
		// Qualifier is "JReal", then AM, then the client version string.
		String qual = new String("JReal" + AM + VersionInfo.getVersion());
		m = new DDAMsg(RSC_AUTHENTICATE, 0, Util.getBytes(qual), data.getBytes());

		try {
			con.send(m);
			m = con.receive();
			// Function 0 means the server answered. A non-empty data part is its reason for
			// refusing.
			switch (m.getFunction())
			{
				case 0: ServerVersion = new String(m.getQualifier());
						data = new String(m.getData());
						if (!(data.equals("")))
							result = new String(data);
						break;

				// A server that does not know the authenticate request is accepted: result stays
				// null and ServerVersion is not touched.
				case RSC_ERR_BADCOMMAND:
						break;
						
				default: result = new String(
									"Unknown error " + m.getFunction() + 
									" returned from the server");
						 break;
			}
		} catch (IOException ex) {
			ex.printStackTrace(); // No way to return exception.
			result = "Communication error: " + ex.toString();
		}
		// Every failure path closes the connection here, so the caller only has to report the
		// message.
		if (result != null)
		{
			con.disconnect();
		}
		return result;
	}

	/* ---------------------------------------------------------------------
	 * Class methods
	 * ---------------------------------------------------------------------*/

	// connection methods

	/**
	 * Connects up.
	 * 
	 * @throws RSCException  Connection could not be made or authenticated
	 */
	public void connect() throws RSCException {
		try {
			connection.connect();
		} catch (IOException e) {
			// Error code 0 makes RSCException.toString show the message with no number.
			throw new RSCException(0, "connect failure.");
		}
		// Authentication runs on every connect. A refusal makes connect throw with the server's
		// reason.
		String authenticationMsg = authenticateConnection(connection, rscServer);
		if (authenticationMsg != null)
		{
			connection.disconnect();
			throw new RSCException(0, "Authentication failed: " + authenticationMsg);
		}
	}

	/**
	 * Returns whether the underlying connection has data available.
	 * 
	 * @see com.jalleria.comms.dda.DDATcp#dataAvailable()
	 */
	public boolean dataAvailable() throws IOException {
		return connection.dataAvailable();
	}

	/**
	 * Disconnects server
	 */
	public void disconnect() {
		connection.disconnect();
	}

	/**
	 * Executes a whole subroutine.
	 * 
	 * @param params Input buffer
	 * @return Output buffer
	 */
	public byte[] doItAll(byte[] params) throws RSCException {
		// Whole call in one round trip: the qualifier is null, params is the data and the reply
		// data is the output buffer.
		DDAMsg m = sendReceive(RSC_DOITALL, 0, null, params);
		// Any non-zero reply function is an error whose data holds the server's message.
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
		// The parameter number travels as decimal text in the qualifier, so parameter 3 is sent as
		// "3".
		DDAMsg m = sendReceive(RSC_FETCH_PARAM, reference, Integer.toString(param).getBytes(), null);
		if(m.getFunction() == 0)
			return m.getData();
		throw new RSCException(Util.toString(m.getData()) + " received in get parameter.");
	}

	/**
	 * Returns version information for the server
	 * 
	 * @return String the server version, or UNKNOWN_SERVER_VERSION
	 */
	public String getServerVersion() {
		if (ServerVersion == null) {
			return UNKNOWN_SERVER_VERSION;
		} else {
			return ServerVersion;
		}
	}

	/**
	 * Returns the list of RSC functions offered by current server
	 * 
	 * @return Vector containing Strings in the order they were returned by server
	 * @throws RSCException  RSC fault or unsupported function
	 */
	public Vector listFunctions() throws RSCException {
		Vector result = new Vector();
		String data, sa[];

		DDAMsg m = sendReceive(RSC_LIST_FUNCTIONS, 0, new byte[0], new byte[0]);
		switch (m.getFunction())
		{
			// Qualifier 1 means the data holds function names separated by AM. Qualifier 2 means
			// all functions are offered, reported as "*". Any other qualifier returns an empty
			// list.
			case 0:	switch(m.getQualifierInt())
					{
						case 1: data = Util.toString(m.getData());
								sa = data.split(AM);
								// Entries equal to SM are left out of the list.
								for (int i=0; i<sa.length; i++)
									if (!(sa[i].equals(SM)))
										result.add(sa[i]);
								break;
								
						case 2: result.add("*");
								break;
					}
					break;
					
			case RSC_ERR_BADCOMMAND:
				throw new RSCException(RSC_ERR_BADCOMMAND,
									"RscServer does not support this function!");

			default:
				throw new RSCException(Util.toString(m.getData()) + " received in listFunctions.");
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
		// The name goes as data. The reply carries the reference used by later calls, the
		// parameter count as qualifier, and the format that RSCDescriptor.parseFormat reads.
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
		// what travels as text in the qualifier, "1" or "0".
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
		// The reply replaces the request in m. I/O failures become an RSCException carrying the
		// IOException text.
		DDAMsg m = new DDAMsg(function, reference, qualifier, data);
		try {
			connection.send(m);
			m = connection.receive();
		}
		catch(IOException e) { throw new RSCException(e.toString()); }
		return m;
	}
	
	/**
	 * Sets the server to use for subsequent <code>connect()</code> commands.
	 * 
	 * @param s Name of the server
	 */
	public void setServer(String s) {
		connection.setServer(s);
	}

	/**
	 * Verifies that the current connection to RSC is still alive.
	 *
	 * @throws RSCException
	 */
	public void verifyConnection() throws RSCException {
		// Only the reply function is checked; the version data itself is ignored.
		DDAMsg m = sendReceive(RSC_VERSION, 0, new byte[0], new byte[0]);
		if(m.getFunction() != 0)
			throw new RSCException(Util.toString(m.getData()) + " received in get version.");
	}
}
