package com.jalleria.comms.dda;

import com.jalleria.reality.util.Properties;
import com.jalleria.util.Diag;
import com.jalleria.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessControlException;

/**
 * Class defining how to connect to a DDA server using TCP Sockets.
 * The constructor can be specified with the host name and port number
 * of the DDA system, the database name, the user id and password,
 * the account details and the application server to connect the DDA to.
 * If debugging output is required then the "dda.debug" property can be
 * used to trigger this.
 */

public class DDATcp {
/**
 * The default port number, DDA connects to, is 1203
 */
    public final static int DEFAULT_PORT = 1203;
    /**
     * This is sent as the third byte of the connect request. setTimeout changes only later
     * connects.
     */
    private byte Timeout = 0x01;
    private String account;
    private String database;
    private String host;
    protected static boolean debugging = false;
    private int port;
    protected static Properties properties = null;
    private String server;
    private final static int SM_CONNECT = 0x8001;
    private final static int SM_DISCONNECT = 0xC003;
    private DataInputStream sin;
    private Socket soc = null;
    private DataOutputStream sout;
/**
 * The session holds the session number which is used to create the
 * unique PLID to connect the DDA. 
 */
    protected int thisSession = 0;
    /**
     * The session counter is shared by every instance and guarded by sessionLock. The Integer is
     * replaced, not changed.
     */
    private static Integer session = new Integer(0);
    private static final Object sessionLock = new Object();
/**
 * The string used for adding the plid modifier on an application server.
 */
    private static String plidModifier = "";
    private String user;

/**
 * Default constructor for subclasses, which set the connection details
 * themselves by calling Init.
 */
    protected DDATcp() {
        // Do nothing
    }
/**
 * Create a DDA object using a DDA Connection specification to point to
 * DDA database and user details to connect to the DDA database.
 * @param spec The specification object pointing to the DDA database.
 * @param server The optional applicaton server to use with this DDA
 * connection
 */
    public DDATcp(DDAConnectionSpec spec, String server) {
        Init(spec.host, spec.port, spec.database, spec.user, spec.account, server);
    }
/**
 * Create a DDA connection using the host name of the DDA database,
 * the database name, user id, account and application server to use
 * with this DDA connection.
 * @param host The host name where the DDA database is running.
 * @param database The database within the DDA system to use for this
 * connection.
 * @param user The user id to login (and the password meant to use for
 * this connection, separated by a comma).
 * @param account The account to use for the login, with the password
 * for the account separated by a comma.
 * @param server The optional applicaton server to use with this DDA
 * connection
 */
    public DDATcp(String host, String database, String user, String account, String server)
    {
        this( host, DEFAULT_PORT, database, user, account, server );
    }
/**
 * Create a DDA connection using the host name of the DDA database,
 * the port number of the listening DDA code
 * the database name, user id, account and application server to use
 * with this DDA connection.
 * @param host The host name where the DDA database is running.
 * @param port The port number being listened to
 * connection.
 * @param database The database within the DDA system to use for this
 * connection.
 * @param user The user id to login (and the password meant to use for
 * this connection, separated by a comma).
 * @param account The account to use for the login, with the password
 * for the account separated by a comma.
 * @param server The optional applicaton server to use with this DDA
 * connection
 */
    public DDATcp(String host, int port, String database, String user, String account, String server)
    {
        Init(host, port, database, user, account, server);
    }

    /**
     * Builds the connect request as [17 without a server, 18 with one][0][Timeout], then each
     * field followed by 0xFE, and ends with 0xFE 0xFF. The request is sent, and the reply's
     * function must be 0.
     */
    private void DDAConnect() throws DDAException {
      int length = 0;  // Length of arg
      boolean noServerGiven = (server == null || server.length() == 0);

      // Generate unique session ID.
      synchronized( sessionLock ) {
          // Takes the value and then increments it, so each connect in this JVM gets its own
          // number for the PLID.
          thisSession = session.intValue();
          session = new Integer( thisSession + 1 );
      }

      String userArg = ProcessPassword( user, (byte)0x00 );
      String plidArg = getPLID( thisSession );
      // The server's last character is the rotation key for the account password. A key of 0 makes
      // ProcessPassword use the character before the comma.
      String accountArg = ProcessPassword( account
                                         , noServerGiven ? (byte)0x00 : (byte)server.charAt(server.length()-1));
      // The 5 covers the three leading bytes and the two closing bytes. Each field takes its byte
      // length plus a delimiter, and a null field takes 1. The total is an upper bound, and the
      // copy below keeps only what was written.
      byte[] connectData = new byte[5 + fieldLength( database ) + fieldLength( userArg )
                                    + fieldLength( plidArg ) + fieldLength( accountArg )
                                    + fieldLength( server )];

      connectData[length++] = (byte)(16 + (noServerGiven ? 1 : 2));
      connectData[length++] = 0;
      connectData[length++] = Timeout; // Set timeout
      // An empty or null database is left out, delimiter included, while the other fields always
      // add at least a delimiter.
      if( database != null && database.length() != 0 )
         length += append( database, connectData, length, true );
      length += append( userArg, connectData, length, true );
      length += append( plidArg, connectData, length, true );
      length += append( accountArg, connectData, length, true );
      length += append( server, connectData, length, true );
      connectData[length++] = (byte) 0xFE;
      connectData[length++] = (byte) 0xFF;

      // The request is trimmed to the bytes actually written.
      byte[] conMsg = new byte[length];
      System.arraycopy(connectData, 0, conMsg, 0, length);
      DDAMsg connectMsg = new DDAMsg( SM_CONNECT, 0, conMsg );
      try
      {
          send( connectMsg );
          connectMsg = receive();
      } catch ( IOException e ) {
          throw new DDAException( "DDA Connect Failed: " + e.toString() );
      }
      // A non-zero function in the reply is the error code.
      if( connectMsg.getFunction() != 0 )
      {
          throw new DDAException( "DDA Connect Failed: DDA error = " + connectMsg.getFunction() );
      }
    }

    /**
     * properties is static, so it is loaded at most once per JVM unless loading fails first. Load
     * errors are ignored, which leaves debugging off and the PLID modifier empty.
     */
    protected void Init(String host, int port, String database, String user, String account, String server)
    {   this.host = host;
        this.port = port;
        this.database = database;
        this.user = user;
        this.account = account;
        this.server = server;
        if( properties == null )
        {
            try
            {
                loadProperties();
            }
            catch (IOException e)
            {
                // Do nothing
            }
            catch (AccessControlException e)
            {
                // Do nothing
            }
        }
        if( debugging )
        {
            System.err.println( "Opened session " + thisSession );
        }
    }

/**
 * Encode the password part of a "user,password" string with the Roquet
 * rotation. If Key is zero, the character before the comma is used as
 * the key.
 * @param UserId - String containing the user id and password, seperated
 * by a comma.
 * @param Key - byte the rotation key, or zero to use the character before
 * the comma.
 * @return String - containing the user id and the encoded password.
 **/

    private String ProcessPassword( String UserId, byte Key ) throws DDAException {

    // null, a value without a comma and a value ending in a comma are returned unchanged. A
    // leading comma, meaning an empty user id, is rejected.
    if( UserId == null )
        return  UserId;

    int Delimeter = UserId.indexOf((int)',');

    if( Delimeter < 0 )   // return the input if there is no passwd
        return  UserId;

    if( Delimeter == UserId.length() - 1 )
        return  UserId;

    if( Delimeter == 0 )
        throw new DDAException( DDAException.INVALID_PSWD, "Invalid password syntax" );

    if( Key == 0 )
        Key = (byte)UserId.charAt( Delimeter - 1 );

        // The index moves past the comma so the comma stays in the kept prefix. For example,
        // "bob,pw" with key 0 uses 'b' and gives "bob," + Encrypt('b', "pw").
        Delimeter++;
    String Ret = new String( UserId.substring( 0, Delimeter ) );
        Ret += Roquet.Encrypt( Key,  String.copyValueOf( UserId.toCharArray(),
                                                                        Delimeter,
                                                                        UserId.length() - Delimeter ) );

        return   Ret;
    }

    private void TCPConnect()
    throws IOException
    {   disconnect();
        soc = new Socket( host, port );
        // Requests are small writes. Turning off Nagle's delay sends each one at once.
        soc.setTcpNoDelay( true );
        sin = new DataInputStream( soc.getInputStream() );
        sout = new DataOutputStream( soc.getOutputStream() );
    }

/**
 * Copy the string into the byte[] Buf starting at position Len,
 * optionally followed by a field delimiter.
 * @param Str - String the string to append.
 * @param Buf - byte[] which contains the connect request.
 * @param Len - int the position to start in byte[] Buf.
 * @param Delim - boolean if true then a delimeter is added.
 * @return int the number of positions used in Buf.
 **/

    private int fieldLength( String Str ) {
        if( Str == null )
            return 1;
        // The larger of the character count and the encoded byte count, plus one for the
        // delimiter. A null string counts as the delimiter alone.
        return Math.max( Str.length(), Util.getBytes( Str ).length ) + 1;
    }

    /**
     * Returns the string's character count, plus one when a delimiter is added.
     */
    private int append( String Str, byte[] Buf, int Len, boolean Delim  ) {
        int StrLen = 0;
        if( Str != null ) {
          StrLen = Str.length();
          byte[] b = Util.getBytes( Str );
          System.arraycopy( b, 0, Buf, Len, b.length );
        }
        if ( Delim ) // add field delimiter
        {
          Buf[Len + StrLen++] = (byte) 0xFE;
        }
        return StrLen;
    }

/**
 * Opens the TCP connection to the DDA handler at the specified host and
 * port number and sends the connect request.
 */
    public void connect() throws IOException, DDAException
    {
        TCPConnect();
        DDAConnect();
    }

/**
 * Check if there is data available to retrieve from the DDA stream.
 * @return boolean true if data available, false if no data available.
 */
    public boolean dataAvailable() throws IOException {
        // This counts only bytes readable without blocking. false does not mean the stream has
        // ended.
        return sin.available() > 0;
    }

    /**
     * Set the debugging attribute true to enable debugging, false (default)
     * to switch debugging off
     * @param on boolean, true to enable debugging, false to switch off.
     */
    public static void debug( boolean on ) {
    // This is static, so it switches debugging for every instance.
    debugging = on;
    }

/**
 * Close the DDA connection by closing the socket.
 */
    public void disconnect() {
	// Close errors are ignored. The streams are always cleared, so send and receive need a new
	// connect().
	try {
            if (soc != null)
                soc.close();
	} catch (IOException e) {
	    // eat it
	}
        soc = null;
        sin = null;
        sout = null;
    }

    protected void finalize() {
        disconnect();
        server = null;
        account = null;
        user = null;
        database = null;
        host = null;
    }

/**
 * Generate the DDA PLID 
 * @param Session The session being used
 * @return String The formatted PLID
 */
    private String getPLID( int Session ) {
        String PLID = new String( "INET-" );
        try
        {
          InetAddress MyAddress = InetAddress.getLocalHost();
          String s = MyAddress.toString();
          // InetAddress.toString() gives "name/address", and the part after '/' is kept. The PLID
          // looks like "INET-<address>-app-7" with modifier "app" and session 7.
          PLID += s.substring( s.indexOf('/') + 1 );
        }
        catch ( UnknownHostException e ) {
            PLID += "00.00.00.00";
        }
        PLID += plidModifier + "-" + Session;
        return( PLID );
    }

/**
 * Loads the properties. The "dda.debug" property can be used to switch
 * debugging on. The "plid.modifier" property can be used to make the
 * plid used by this application unique.
 */
    protected void loadProperties() throws IOException {
        properties = new Properties();
        String debugProp = properties.getProperty( "dda.debug" );
        if ( debugProp != null &&
            (debugProp.equalsIgnoreCase("true") ||
             debugProp.equalsIgnoreCase("yes") ||
             debugProp.equalsIgnoreCase("on"))
        ) {
          debug(true);
        }

        // The modifier is made to start with '-', and a missing property gives an empty modifier.
        plidModifier = properties.getProperty( "plid.modifier" );
        if( plidModifier != null )
        {   if( !plidModifier.startsWith( "-" ) )
                plidModifier = "-" + plidModifier;
        }
        else
            plidModifier = "";
    }

/**
 * Receives the next available message waiting to read from the DDA server.
 * @return DDAMsg the next message waiting to read from the DDA server.
 * @throws IOException thrown when a there is a protocol error
 */
    public DDAMsg receive() throws IOException {
    DDAMsg m = new DDAMsg();
    m.build( sin );
    if( debugging ) {
      System.err.println( "\nDDA receive message - " + m.toString() );
      Diag.Dumper( m.dataBuf, 0, m.dataBuf.length );
    }
    return  m;
    }

/**
 * Sends a message to the DDA server.
 * @param msg DDAMsg the message being sent to the DDA server.
 * @throws IOException thrown when a there is a protocol error
 */
    public void send(DDAMsg msg) throws IOException {
        if( debugging ) {
          System.err.println( "\nDDA send message - " + msg.toString() );
          Diag.Dumper( msg.dataBuf, 0, msg.dataBuf.length );
        }
        sout.write(msg.getBytes());
    }

    protected void setBaseSessionId( int baseId ) {
        synchronized( sessionLock ) {
            // Sets the next session number handed out by any instance.
            session = new Integer( baseId );
        }
    }

    /**
     * Set the server to use when connected to the DDA database
     * @param server databases application server
     */
    public void setServer( String server ) {
        this.server = server;
    }

    /**
     * Set the timeout for the connection.
     */
    public void setTimeout(byte Tout) {
        Timeout = Tout;
    }

}
