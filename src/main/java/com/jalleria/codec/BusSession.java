/*
 * Runs a client session against a bus server over a TCP socket. The constructor connects and logs
 * on, execute sends one command with its input and output maps, and each exchange then blocks in
 * waitForResponse until the reply is finished. Outgoing messages are assembled with HexCodec and
 * FieldCodec, and each one carries the control header built by encodeControl. readAvailable
 * rebuilds whole incoming messages from reads and hands each to the handler chosen by the state
 * field, which also decides whether reading goes on. Static settings and a pool, changed only
 * under the class lock, let the pooled modes reuse logged-on sessions whose settings match.
 */
package com.jalleria.codec;

import com.alvotec.hex.HexCodec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance owns one socket and its protocol bookkeeping: the request counter, the session id
 * taken from the server and the buffers for partial reads. Sending and reading go through
 * synchronized instance methods, so two threads cannot interleave a write or a read on one
 * instance.
 */
public class BusSession{
    
    private static final String className          = "com.b.c.f";
    
    /**
     * Used when the configured port is missing, non-numeric or 0 (see openSocket).
     */
    private static final int DEFAULT_PORT          = 5432;
    private static final byte ZERO_BYTE            = (byte) 0;
    /**
     * Caps how many bytes one readChunk call can take; readAvailable joins longer messages across
     * calls.
     */
    private static final int BUFFER_SIZE           = 1024;  //1K read buffer
    /**
     * These values pick the handler that readAvailable gives a complete message to.
     * STATE_CONNECTED goes to handleStatusMessage, STATE_WAITING to handleResponse and STATE_ERROR
     * to handleControl. STATE_CONNECTING means the exchange is over and lets the loop in
     * waitForResponse end.
     */
    private static final int STATE_CONNECTING      = 1;
    private static final int STATE_CONNECTED       = 2;
    private static final int STATE_WAITING         = 3;
    private static final int STATE_DONE            = 4;
    private static final int STATE_ERROR           = 5;
    //Connection mode options.
    public static final int MODE_SIMPLE     = 1;
    /**
     * MODE_SHARED and MODE_PERSISTENT are treated the same here: acquire reuses pooled sessions
     * and touch records their last use. Any other mode gets a new unpooled session on each
     * acquire.
     */
    public static final int MODE_SHARED     = 2;
    public static final int MODE_PERSISTENT = 3;
    
    /**
     * Written as the first byte of each outgoing message. The same byte values also label incoming
     * types in the switch statements, where CMD_LOGON has the same value, 0, as RESP_OK.
     */
    protected static final byte CMD_LOGON          = (byte) 0;
    protected static final byte CMD_EXECUTE        = (byte) 1;
    protected static final byte CMD_QUERY          = (byte) 2;
    protected static final byte CMD_LOGOFF         = (byte) 3;
    
    /**
     * Incoming message types, read from byte 0 of a complete response.
     */
    protected static final byte RESP_OK            = (byte) 0;
    protected static final byte RESP_RESULT        = (byte) 1;
    protected static final byte RESP_ERROR         = (byte) 2;
    protected static final byte RESP_UNSUPPORTED   = (byte) 3;
    protected static final byte RESP_PING          = (byte) 4;
    protected static final byte RESP_DATA          = (byte) 6;
    protected static final byte RESP_END           = (byte) 7;
    
    /**
     * Values stored in resultCode and lastResult by handleStatusMessage; close keeps the socket
     * open only when lastResult equals STATUS_BUSY.
     */
    public static final String STATUS_BUSY         = "2";
    public static final String STATUS_SUCCESS_TEXT = "1";
    public static final String STATUS_OK           = "0";
    public static final String STATUS_FAILED       = "-1";
    public static final String STATUS_TIMEOUT      = "-2";
    
    /**
     * Result codes kept as strings; getResultCode converts resultCode to an int, so only purely
     * numeric codes survive that conversion.
     */
    protected static final String CODE_OK            = "0";
    protected static final String CODE_FAILED        = "-1";
    protected static final String CODE_TIMEOUT       = "-2";
    protected static final String CODE_SESSION_ERROR = "-3";
    protected static final String CODE_KERNEL_ERROR  = "-4";
    protected static final String CODE_BUS_ERROR     = "-5";
    protected static final String CODE_PROTOCOL_ERROR= "-6";
    protected static final String CODE_VERSION_ERROR = "-7";
    protected static final String CODE_REQUEST_ERROR = "-8";
    protected static final String CODE_UNSUPPORTED   = "-9";
    protected static final String CODE_UNKNOWN_CONTROL = "-10";
    protected static final String CODE_SESSION_GONE  = "-11";
    protected static final String CODE_NOT_READY     = "-12";
    
    /**
     * Used as a key in errorVariables for messages raised on this side rather than decoded from
     * the server.
     */
    protected static final String API_NAME           = "DRADERA Bus Java API";
    /**
     * Keys under which handleResponse stores the three parts of a failed kernel status.
     */
    protected static final String KERNEL_STATUS_KEY  = "Kernel status code";
    protected static final String BUS_ERROR_KEY      = "Bus error code";
    protected static final String BUS_SUB_ERROR_KEY  = "Bus sub error code";
    
    protected static final String UNSUPPORTED_SCREEN_MESSAGE = "Received unsupported Screen request";
    protected static final String UNKNOWN_CONTROL_MESSAGE    = "Unrecognised control message, code= ";
    
    /**
     * Written as a two-byte value ahead of the five header strings in encodeControl, and used as
     * the base of the option-length fields in login and execute.
     */
    protected static final int HEADER_LENGTH         = 5;
    /**
     * Sent in every control header and compared with the first header string of each reply; any
     * other value throws.
     */
    protected static final String VERSION_ID         = "1";
    /**
     * Sent as the fifth header string, and compared with the machine name to reject an empty one.
     */
    protected static final String EMPTY_STRING       = "";
    
    /**
     * Messages thrown by checkHeader when a reply's header fields do not match this session.
     */
    protected static final String VERSION_MISMATCH_MESSAGE = "Returned Version ID has unexpected value";
    protected static final String SESSION_MISMATCH_MESSAGE = "Returned Session ID has unexpected value";
    protected static final String REQUEST_MISMATCH_MESSAGE = "Returned Request ID has unexpected value";
    
    protected static final String HOST_UNKNOWN_MESSAGE     = "Unable to Determine Host Address";
    
    
    /**
     * Parallel arrays read by encodingFor: entry i of ENCODING_CODES maps to entry i of
     * ENCODING_NAMES.
     */
    private String[] ENCODING_CODES = {"0", "1"};
    private String[] ENCODING_NAMES = {"ASCII", "UTF8"};

    //Development flags.
    public static boolean DEBUG = false;

    //Connection mode and other settings.
    private static int connectionMode = MODE_SIMPLE;
    /**
     * Shared by all sessions. A value of 0 turns off purging of pooled sessions; a positive value
     * is the number of seconds a pooled session that nobody holds may stay idle.
     */
    private static int idleTimeoutSeconds = 0;
    /**
     * Shared by all sessions and overwritten by every execute call, so the most recent caller's
     * timeout applies to every session's next wait. readChunk gives up after this many seconds
     * without incoming bytes; the default of 1800 is 30 minutes.
     */
    private static int responseTimeoutSeconds = 1800;
    /**
     * Sessions kept for reuse in the shared and persistent modes; every read and change happens
     * under the BusSession class lock.
     */
    private static Vector sessionPool = new Vector();
    
    //User called fields.
    private BusProperties connectionInfo;
    /**
     * True while a caller holds the session. acquire reuses only pooled sessions whose flag is
     * false, and isExpired closes only those.
     */
    private boolean inUse;
    /**
     * Milliseconds of the last release-while-busy in a pooled mode, set through touch; isExpired
     * measures idle time from it.
     */
    private long lastUsed;
    /**
     * Status of the last logon exchange. Only login, which resets it, and handleStatusMessage set
     * it; close reads it.
     */
    private String lastResult = CODE_OK;
    /**
     * Outcome of the current exchange. login and execute reset it and the handlers overwrite it.
     */
    private String resultCode = CODE_OK;
    /**
     * Created by login and replaced by each execute; the handlers put decoded error values and
     * locally raised messages in it.
     */
    private Hashtable errorVariables;
    /**
     * Null until the first execute; filled from a successful RESP_OK reply.
     */
    private Hashtable resultVariables;
    /**
     * Sent as the single option byte in both the logon and execute messages; nothing in this class
     * changes it from 0.
     */
    private byte flags = (byte) 0;
    /**
     * Milliseconds of the last received bytes, or of the start of the current request; readChunk's
     * timeout counts from it.
     */
    private long lastActivity;
    
    //Connected socket fields.
    private Socket socket;
    private OutputStream socketOut;
    private InputStream socketIn;
    /**
     * Taken from the third header string of the first reply that reaches it; it starts as "0", so
     * the logon message sends that value.
     */
    private String sessionId = "0";
    /**
     * Sent in every control header and compared with the request id in each reply; waitForResponse
     * increments it after each finished exchange.
     */
    private int requestId = 0;
    /**
     * Local IP address, looked up on first use in encodeControl and then reused.
     */
    private String hostAddress = null;
    /**
     * Cleared once the session id has been captured, so later replies cannot change it.
     */
    private boolean firstResponse = true;
    /**
     * Number of bytes gathered in responseBuffer for a message that is not yet complete; 0 means
     * the next read starts a new message.
     */
    private int pendingLength = 0;
    /**
     * Bytes of the message being assembled; once a complete message is found, it is trimmed to
     * exactly that message.
     */
    private byte[] responseBuffer;
    /**
     * Reused for every read; readAvailable copies its contents out before the next read.
     */
    private byte[] readBuffer = new byte[BUFFER_SIZE];
    /**
     * Bytes that arrived after the end of the last complete message; they become the start of the
     * next one.
     */
    private byte[] leftover = new byte[0];
    
    /**
     * Selects the handler for the next complete message; see the state constants.
     */
    private int state = STATE_CONNECTING;
    /**
     * Receives the report data and connection requests that handleResponse decodes, and is polled
     * while waiting; the constructor and setListener replace this default.
     */
    private ReportProcessor listener = new ReportProcessor();

    /**
     * Opens the socket and logs on before returning, so a constructed session is either connected
     * and logged on or has thrown. The stored copy of the properties is what openSocket, login and
     * acquire's matching read, which is why it is assigned before openSocket is called.
     */
    public BusSession(BusProperties info, ReportProcessor processor) throws BusException {
        
        //Keep a copy of the data members for later comparison.
        this.connectionInfo = (BusProperties) info.clone();
        this.listener = processor;
        
        //Extract connection data.
        String machine = info.getMachine();
        
        //Check it's been defined.
        if(machine.equals(EMPTY_STRING)){
            String message = "No host name defined.";
            throw new BusException(message);
        }
        
        openSocket();
        // Must be set before login waits. Otherwise lastActivity is 0 and readChunk's first empty
        // poll would already be past the response timeout, failing the logon at once.
        this.lastActivity = System.currentTimeMillis();
        
        login();
    }
    
    /**
     * Closes the socket of every pooled session, held or not, without sending a disconnect, then
     * starts a new empty pool. Sessions created in MODE_SIMPLE are never pooled, so this does not
     * reach them.
     */
    public static synchronized void closeAll(){
        for(int i = 0; i < sessionPool.size(); i++){
            BusSession session = (BusSession) sessionPool.elementAt(i);
            session.closeSocket();
        }
        sessionPool = new Vector();
    }
    
    /**
     * Appends the control header at index[0] and returns the array to use from then on, leaving
     * index[0] just past the header. It reserves two bytes for a length, writes HEADER_LENGTH and
     * the five header strings, then goes back and writes the number of bytes after the reserved
     * slot. For example, with start = 3 and the header ending at 27, the length written at offset
     * 3 is 27 - 3 - 2 = 22.
     */
    private byte[] encodeControl(byte[] packet, int[] index, String encoding) throws BusException {
        // The lookup happens once per session; if the local host cannot be resolved, every message
        // that needs a header throws.
        if(this.hostAddress == null){
            try{
                this.hostAddress = InetAddress.getLocalHost().getHostAddress();
            } catch(UnknownHostException exception){
                String message = HOST_UNKNOWN_MESSAGE;
                throw new BusException(message);
            }
        }
        
        int start = index[0];
        int lengthPos = start;
        index[0] += 2;
        
        packet = FieldCodec.encodeString(VERSION_ID, HexCodec.writeInt16(HEADER_LENGTH, packet, index), 
                                     index, encoding);
        packet = FieldCodec.encodeString(Integer.toString(this.requestId), packet, index, encoding);
        packet = FieldCodec.encodeString(this.sessionId, packet, index, encoding);
        packet = FieldCodec.encodeString(this.hostAddress, packet, index, encoding);
        packet = FieldCodec.encodeString(EMPTY_STRING, packet, index, encoding);
        
        int end = index[0];
        int dataLength = end - start - 2;
        
        // Back-patch: move to the reserved slot and write the length, then restore the end
        // position so the caller's fields follow the header.
        index[0] = lengthPos;
        
        packet = HexCodec.writeInt16(dataLength, packet, index);
        
        index[0] = end;
        
        return packet;
    }
    
    /**
     * Marks the session as held; acquire calls this before handing out any session.
     */
    protected void activate(){
        this.setConnected(true);
    }
    
    /**
     * Returns at once when idleTimeoutSeconds is 0, so pooled sessions then stay until they are
     * closed or released. isExpired does more than test: an expired session also sends a
     * disconnect, waits for its reply and closes its socket, all while this method holds the class
     * lock.
     */
    private static synchronized void purgeIdle(){
        if(idleTimeoutSeconds == 0) return;
        //Clone pool so no problem deleting from live list.
        Vector clonedPool = (Vector) sessionPool.clone();
        for(int i = 0; i < clonedPool.size(); i++){
            BusSession session = (BusSession) clonedPool.elementAt(i);
            if(session.isExpired()){
                sessionPool.removeElement(session);
            }
        }
    }
    
    /**
     * Sends a message of type CMD_QUERY that carries only the control header. It then sets
     * STATE_ERROR so the reply goes to handleControl, and blocks until that exchange ends.
     */
    private synchronized void sendDisconnect() throws BusException {
        String encoding = connectionInfo.getEncodingFormat();
        byte[] message = new byte[3];
        message[0] = CMD_QUERY;
        int[] index = new int[] {1};
        message = HexCodec.writeInt16(1, message, index);
        
        message = encodeControl(message, index, encoding);
        
        sendBytes(message);
        //Wait for response.
        this.state = STATE_ERROR;
        this.waitForResponse();
    }
    
    /**
     * Decodes the reply to sendDisconnect. Every branch returns STATE_CONNECTING, so one complete
     * message ends the wait. A message shorter than 4 bytes only sets CODE_NOT_READY. Type 0 skips
     * the three-field header and two strings, takes the third as resultCode and merges the
     * variable block into errorVariables. RESP_RESULT reads the result and bus error codes.
     */
    private synchronized int handleControl(byte[] response, int length) throws BusException {
        int requiredStatus = STATE_CONNECTING;
        
        if(length < 4){
            this.resultCode = CODE_NOT_READY;
        } else {
            String encoding = this.connectionInfo.getEncodingFormat();
            //DECODE SERVER RESPONSE
            int[] index = new int[1];
            switch(response[0]){
                case CMD_LOGON:
                    //Skip the message type and length.
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    
                    //Parse non-header fields.
                    FieldCodec.decodeString(response, index, encoding);
                    FieldCodec.decodeString(response, index, encoding);
                    this.resultCode = FieldCodec.decodeString(response, index, encoding);
                    parseVariables(FieldCodec.decodeBytes(response, index), this.errorVariables, 
                    encoding);
                    requiredStatus = STATE_CONNECTING;
                    break;
                case RESP_RESULT:
                    index[0] = 3;
                    // Only the version and request id are checked here, so a RESP_RESULT reply
                    // never sets the session id.
                    checkHeader(response, index, encoding, 2);
                    //Parse non-header fields.
                    this.resultCode = FieldCodec.decodeString(response, index, encoding);
                    String busErrorCode = FieldCodec.decodeString(response, index, encoding);
                    this.errorVariables.put(BUS_ERROR_KEY, busErrorCode);
                    requiredStatus = STATE_CONNECTING;
                    break;
                default:
                    this.resultCode = CODE_NOT_READY;
                    this.errorVariables.put(API_NAME, UNKNOWN_CONTROL_MESSAGE + response[0]);
                    requiredStatus = STATE_CONNECTING;
                    break;
            }
        }
        
        return requiredStatus;
    }
    
    /**
     * Decodes a variable block into target: a two-byte count, then a key string and its value for
     * each variable. A plain key maps to one String, and a key ending in "()" maps to a String[]
     * read in one call. "AMT(3)" stores its value in slot 2 of a String[] under "AMT": "AMT(3)"
     * then "AMT(1)" gives a length-3 array with slots 0 and 2 set, and a later "AMT(5)" copies it
     * into a length-5 array. Blocks shorter than 4 bytes add nothing.
     */
    private void parseVariables(byte[] buffer, Hashtable target, String encoding) throws BusException {
        if(buffer.length < 4) return;
        
        //Parse variables while there are some;
        int[] index = new int[1];
        // The count comes from the first two bytes; the index is then set to 2, so the entries are
        // read from just after the count.
        int variables = HexCodec.readInt16(buffer, index);
        String key;
        int subPos;
        Object slot = null;
        index[0] = 2;
        for(int i = 0; i < variables; i++){
            key = FieldCodec.decodeString(buffer, index, encoding);
            
            if(key.endsWith(")")){
                //Array.
                subPos = key.indexOf("(");
                // Exactly two characters from "(" to the end means the key ends in "()".
                if((key.length() - subPos) == 2){
                    //Variable length array.
                    String[] stringArray = FieldCodec.decodeStrings(buffer, index, encoding);
                    target.put(key.substring(0, subPos), stringArray);
                } else {
                    try{
                        //Fixed size array.
                        int arrayPos = Integer.parseInt(key.substring(subPos + 1, key.length() - 1)) - 1;
                        String value = FieldCodec.decodeString(buffer, index, encoding);
                        key = key.substring(0, subPos);
                        slot = target.get(key);
                        String[] valueArray = null;
                        // The first element seen for a key sizes the array just large enough for
                        // its slot; later elements with lower slots fit without growing it.
                        if(slot == null){
                            valueArray = new String[arrayPos + 1];
                        } else {
                            valueArray = (String[]) slot;
                            if(arrayPos >= valueArray.length){
                                //Previous array to small so make bigger.
                                String[] temp = new String[arrayPos + 1];
                                System.arraycopy(valueArray, 0, temp, 0, valueArray.length);
                                valueArray = temp;
                            }
                        }
                        valueArray[arrayPos] = value;
                        target.put(key, valueArray);
                    } catch(NumberFormatException nfe){
                        //Ignore dodgy variable.
                    }
                }
            } else {
                target.put(key, FieldCodec.decodeString(buffer, index, encoding));
            }
        }
    }
    
    /**
     * Connects to the configured machine and port and keeps both stream ends; a host that cannot
     * be resolved or reached becomes a BusException carrying the original message.
     */
    private void openSocket() throws BusException {
        //Override default port if one has been specified.
        int port = DEFAULT_PORT;
        try{
            port = Integer.parseInt(this.connectionInfo.getPort());
        } catch(NumberFormatException nfe){
            //Just keep default port.
        }
        // A port of 0 is treated like a missing one.
        if(port == 0) port = DEFAULT_PORT;
        
        try{
            //Create socket to talk back to server.
            InetAddress busMachine = InetAddress.getByName(this.connectionInfo.getMachine());
            this.socket = new Socket(busMachine, port);
            this.socketOut = socket.getOutputStream();
            this.socketIn = socket.getInputStream();
        } catch (UnknownHostException e){
            //Can't call machine details provided.
            throw new BusException(e.getMessage());
        } catch (IOException e) {
            //Can't connect to machine or port.
            throw new BusException(e.getMessage());
        }
    }
    
    /**
     * Returns at once when already closed. The finally block clears all three references even when
     * a close throws. After that, execute refuses to run, and readChunk sees a null stream and
     * returns -1.
     */
    private void closeSocket(){
        if(this.socket == null) return;
        try{
            this.socketOut.close();
            this.socketIn.close();
            this.socket.close();
        } catch(IOException ioe){
            //Just don't set a reference to the socket.
        } finally {
            this.socketOut = null;
            this.socketIn = null;
            this.socket = null;
        }
    }
    
    /**
     * Maps a wire code to a Java charset name: "0" gives "ASCII", while "1" and any other code
     * give "UTF8".
     */
    private String encodingFor(String code){
        for(int i = 0; i < ENCODING_CODES.length; i++)
            if(code.equals(ENCODING_CODES[i])) return ENCODING_NAMES[i];
        
        //Default is UTF8
        return ENCODING_NAMES[1];
    }
    
    /**
     * Decodes each message of an execute exchange and tells readAvailable whether more are
     * expected. RESP_DATA, RESP_END and RESP_PING pass data to the listener and return
     * STATE_WAITING, so reading goes on. RESP_RESULT, RESP_OK, RESP_UNSUPPORTED, unknown types and
     * messages under 4 bytes return STATE_CONNECTING and end the exchange. Each case starts
     * decoding at index 3, past the type byte and the two bytes after it.
     */
    private synchronized int handleResponse(byte[] response, int length) throws BusException {
        int requiredStatus = STATE_CONNECTING;
        
        if(length < 4){
            this.resultCode = CODE_FAILED;
        } else {
            String encoding = this.connectionInfo.getEncodingFormat();
            String serverName = this.connectionInfo.getMachine();
            int[] index = new int[1];
            switch(response[0]){
                case RESP_DATA:
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    String fieldName = FieldCodec.decodeString(response, index, encoding);
                    listener.startReport(fieldName);
                    requiredStatus = STATE_WAITING;
                    break;
                case RESP_END:
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    byte[] buffer = FieldCodec.decodeBytes(response, index);
                    listener.receiveBody(buffer);                    
                    requiredStatus = STATE_WAITING;
                    break;
                case RESP_PING:
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    // The host block is decoded from offset 2. The listener is asked to connect to
                    // the decoded port on the machine this session uses, with the current response
                    // timeout.
                    byte[] host = FieldCodec.decodeBytes(response, index);
                    int[] portIndex = new int[] {2};
                    String port = FieldCodec.decodeString(host, portIndex, encoding);
                    String pid = FieldCodec.decodeString(host, portIndex, encoding);
                    listener.openConnection(serverName, port, responseTimeoutSeconds);
                    requiredStatus = STATE_WAITING;
                    break;
                case RESP_RESULT:
                    index[0] = 3;
                    checkHeader(response, index, encoding, 2);
                    
                    //Parse non-header fields.
                    this.resultCode = FieldCodec.decodeString(response, index, encoding);
                    String busErrorCode = FieldCodec.decodeString(response, index, encoding);
                    this.errorVariables.put(BUS_ERROR_KEY, busErrorCode);
                    requiredStatus = STATE_CONNECTING;
                    break;
                case RESP_OK:
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    
                    //Parse non-header fields.
                    String kernelErrorCode = FieldCodec.decodeString(response, index, encoding);
                    String busErrorCode2 = FieldCodec.decodeString(response, index, encoding);
                    String kernelSubErrorCode = FieldCodec.decodeString(response, index, encoding);
                    byte[] variables = FieldCodec.decodeBytes(response, index);
                    // endReport is called for success and failure alike, before the kernel code is
                    // examined.
                    this.listener.endReport();
                    
                    //Parse the variable length fields if SUCCESS.
                    if(kernelErrorCode.equals(CODE_OK)){
                        this.resultCode = kernelErrorCode;
                        //Parse variables while there are some;
                        this.parseVariables(variables, this.resultVariables, encoding);
                    } else {
                        //Must be a DRADERA error in the variables.
                        this.errorVariables.clear();
                        this.errorVariables.put(KERNEL_STATUS_KEY, kernelErrorCode);
                        this.errorVariables.put(BUS_ERROR_KEY, busErrorCode2);
                        this.errorVariables.put(BUS_SUB_ERROR_KEY, kernelSubErrorCode);
                        // The three codes are joined into one string: kernel "5", bus "12" and sub
                        // "3" give "5:12:3", which getResultCode cannot parse and reports as -1.
                        this.resultCode = kernelErrorCode + ":" + busErrorCode2 + ":" + kernelSubErrorCode;
                        if(DEBUG)
                            System.out.println("execResponse: kernelStatus=" + kernelErrorCode + ", bus error code=" + busErrorCode2 + ", sub-error code=" + kernelSubErrorCode + ", variables=" + new String(variables));
                        this.parseVariables(variables, this.errorVariables, encoding);
                        //Close open connections.
                        this.listener.closeConnections();
                    }
                    break;
                case RESP_UNSUPPORTED:
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    // A RESP_UNSUPPORTED reply ends the exchange with CODE_TIMEOUT, closes the
                    // listener's connections and records UNSUPPORTED_SCREEN_MESSAGE under
                    // API_NAME.
                    variables = FieldCodec.decodeBytes(response, index);
                    int[] vi = new int[] {2};
                    String displayId = FieldCodec.decodeString(variables, vi, encoding);
                    String picture = FieldCodec.decodeString(variables, vi, encoding);
                    this.resultCode = CODE_TIMEOUT;
                    requiredStatus = STATE_CONNECTING;
                    this.listener.closeConnections();
                    this.errorVariables.put(API_NAME, UNSUPPORTED_SCREEN_MESSAGE);
                    break;
                default:
                    this.resultCode = CODE_FAILED;
                    this.errorVariables.put(API_NAME, UNKNOWN_CONTROL_MESSAGE + response[0]);
                    requiredStatus = STATE_CONNECTING;
                    break;
            }
        }
        
        return requiredStatus;
    }
    
    /**
     * Sends one command and blocks until the server finishes replying; the caller then reads the
     * outcome through getResultVariables, getStatus, getResultCode and getErrorVariables. Each
     * call resets the result code and both variable tables, and sets the shared response timeout.
     * inputs must map String keys to String or String[] values, and outputs String keys to String
     * values; any other value type fails with a ClassCastException.
     */
    public void execute(String userCommandName, Hashtable inputs, Hashtable outputs, int timeoutSeconds)  throws BusException {
        // A session whose socket was closed by an I/O failure, close or disconnect cannot run
        // commands.
        if(this.socket == null) throw new BusException("Trying to execute a task with no session.");
        this.resultCode = CODE_OK;
        this.errorVariables = new Hashtable();
        this.resultVariables = new Hashtable();
        responseTimeoutSeconds = timeoutSeconds;
        this.lastActivity = System.currentTimeMillis();
        
        String encoding = this.connectionInfo.getEncodingFormat();
        String busCommand = this.connectionInfo.getCoDiv();
        String busUserId = this.connectionInfo.getOperId();
        String busPassword = this.connectionInfo.getOperPassword();
        String outputValue;
        
        byte[] packet = new byte[3];
        packet[0] = CMD_EXECUTE;
        String[] values;
        byte[] subPacket;
        int[] index = new int[] {1};

        //Fill header.
        packet = encodeControl(HexCodec.writeInt16(HEADER_LENGTH, packet, index), index, encoding);
        // Option length: HEADER_LENGTH plus 2 plus the character counts of the three credentials,
        // written before those fields are encoded.
        packet = HexCodec.writeInt16(HEADER_LENGTH + 2 + busUserId.length() + busCommand.length() + busPassword.length(), packet, index);
        
        //Add the bus credentials etc.
        //Add the options.
        byte[] optionLength = HexCodec.expandBytes(packet, 1);
        // The flags byte goes at index[0] of the array returned by expandBytes, and the index is
        // moved past it by hand.
        optionLength[index[0]] = this.flags; index[0]++;
        packet = FieldCodec.encodeString(busUserId, optionLength, index, encoding);
        packet = FieldCodec.encodeString(busCommand, packet, index, encoding);
        packet = FieldCodec.encodeString(busPassword, packet, index, encoding);
        
        //Add the user command.
        packet = FieldCodec.encodeString(userCommandName, packet, index, encoding);
        
        //Now add the inputs as fixed format and size.
        if(inputs.size() > 0){
            //Add a length fieldfor the buffer data then add one field for the number of fields.
            int bufferLength = 2;
            String key;
            Enumeration keys = inputs.keys();
            Object inputObject;
            int totalKeyLengths;
            int totalValueLengths;
            //Calculated uncompressed length.
            int inputCount = 0;
            // The first pass sizes the block. A scalar adds its key's character count, its value's
            // encoded byte count and 4. An array adds, for each non-null element, 2 plus the
            // value's bytes, then 4 plus the key length plus the digits of i. With UTF8, key "QTY"
            // and {"5", null, "12"}: slot 1 adds 3 + 8 = 11 and slot 3 adds 4 + 8 = 12, giving 23
            // and two fields named "QTY(1)" and "QTY(3)".
            while(keys.hasMoreElements()){
                key = (String) keys.nextElement();
                inputObject = inputs.get(key);
                if(inputObject instanceof String){
                    totalKeyLengths = 0;
                    totalValueLengths = 0;
                    try{
                        // Values are measured in encoded bytes, so a multi-byte character counts
                        // for more than one; keys are measured in characters.
                        totalValueLengths = ((String) inputObject).getBytes(encoding).length;
                    } catch (UnsupportedEncodingException e){
                        throw new BusException(e.getMessage());
                    }
                    totalKeyLengths += key.length();
                    bufferLength += (totalKeyLengths + totalValueLengths) + 4;
                    inputCount++;
                } else {
                    //Allow for array mapping to multiple fields.
                    values = (String[]) inputObject;
                    totalKeyLengths = 0;
                    totalValueLengths = 0;
                    int keyLength = key.length();
                    for(int i = 0; i < values.length; i ++){
                        if(values[i] != null){
                            totalValueLengths += 2;
                            try{
                                totalValueLengths += values[i].getBytes(encoding).length;
                            } catch (UnsupportedEncodingException e){
                                throw new BusException(e.getMessage());
                            }
                            totalKeyLengths += 4;
                            totalKeyLengths += (keyLength + Integer.toString(i+1).length());
                            inputCount++;
                        }
                    }
                    bufferLength += (totalKeyLengths + totalValueLengths);
                }
            }
            // The block length and then the field count must come before the fields, which is why
            // the sizing pass runs first.
            packet = HexCodec.writeInt16(bufferLength, packet, index);
            packet = HexCodec.writeInt16(inputCount, packet, index);
            // The second pass writes fields in the key order of the sizing pass; that order holds
            // only while inputs is not changed between the two passes.
            keys = inputs.keys();
            while(keys.hasMoreElements()){
                key = (String) keys.nextElement();
                inputObject = inputs.get(key);
                if(inputObject instanceof String){
                    packet = FieldCodec.encodeString(key, packet, index, encoding);
                    packet = FieldCodec.encodeString((String) inputObject, packet, index, encoding);
                } else {
                    values = (String[]) inputObject;
                    for(int i = 0; i < values.length; i ++){
                        outputValue = values[i];
                        if(outputValue != null){
                            // Null array slots are skipped, so index numbers can have gaps, which
                            // matches the count from the first pass.
                            subPacket = FieldCodec.encodeString(key + "(" + (i+1) + ")", packet, index, encoding);
                            packet = FieldCodec.encodeString(outputValue, subPacket, index, encoding);
                        }
                    }
                }
            }
        } else {
            //No inputs at all.
            packet = HexCodec.writeInt16(0, HexCodec.writeInt16(2, packet, index), index);
        }
        
        //Now add the outputs as fixed format and size.
        if(outputs.size() > 0){
            //Add a length field for the buffer data then add one fieldfor the number of fields.
            int bufferLength = 2;
            String key;
            Enumeration keys = outputs.keys();
            // Output sizing uses the character counts of both key and value plus 4; outputs are
            // only name-value pairs, with no array form.
            while(keys.hasMoreElements()){
                key = (String) keys.nextElement();
                outputValue = (String) outputs.get(key);
                bufferLength += key.length() + outputValue.length() + 4;
            }
            packet = HexCodec.writeInt16(bufferLength, packet, index);
            packet = HexCodec.writeInt16(outputs.size(), packet, index);
            keys = outputs.keys();
            while(keys.hasMoreElements()){
                key = (String) keys.nextElement();
                outputValue = (String) outputs.get(key);
                subPacket = FieldCodec.encodeString(key, packet, index, encoding);
                packet = FieldCodec.encodeString(outputValue, subPacket, index, encoding);
            }
        } else {
            //No outputs at all.
            packet = HexCodec.writeInt16(0, HexCodec.writeInt16(2, packet, index), index);
        }

        //Send data to connected server.
        sendBytes(packet);
        // STATE_WAITING sends every reply to handleResponse until one of its ending types arrives.
        this.state = STATE_WAITING;
        this.waitForResponse();
    }
    
    /**
     * Numeric form of resultCode; any non-numeric code, such as a joined "5:12:3" failure, becomes
     * -1.
     */
    protected int getResultCode(){
        int result = 0;
        try{
            result = Integer.parseInt(this.resultCode);
        } catch(NumberFormatException nfe){
            result = -1;
        }
        
        return result;
    }
    
    /**
     * Status string from the last logon exchange, not from execute.
     */
    public String getLastResult(){
        return this.lastResult;
    }
    
    protected BusProperties getConnectionInfo(){
        return this.connectionInfo;
    }
    
    /**
     * Hands out a session marked as held. In MODE_SHARED or MODE_PERSISTENT it first looks for a
     * pooled session with matching settings that nobody holds, and claims it inside the class lock
     * so two callers cannot take the same one. Failing that, it builds a new session, connecting
     * and logging on outside the lock, then adds it to the pool. Other modes get a new unpooled
     * session. Idle pooled sessions are purged after each successful call.
     */
    public static BusSession acquire(BusProperties connectionInfo, ReportProcessor listener) throws BusException {
        BusSession session = null;
        switch(connectionMode){
            case MODE_SHARED:
            case MODE_PERSISTENT:
                //Synchronize on the class while searching the pool.
                synchronized(BusSession.class){
                    //Try to find a reusable Session.
                    for(int i = 0; i < sessionPool.size(); i++){
                        BusSession currentSession = (BusSession) sessionPool.elementAt(i);
                        BusProperties currentConnection = currentSession.getConnectionInfo();
                        if(currentConnection.sameSettingsAs(connectionInfo) && !currentSession.isInUse()){
                            session = currentSession;
                            // A reused session reports to the new caller's listener.
                            session.setListener(listener);
                            session.activate();
                            break;
                        }
                    }
                }
                
                //Drop down for new connection and session.
                if(session == null){
                    session = new BusSession(connectionInfo, listener);
                    session.activate();
                    synchronized(BusSession.class){
                        sessionPool.addElement(session);
                    }
                }
                
                break;
            default:
                session = new BusSession(connectionInfo, listener);
                session.activate();
                break;
        }
        
        purgeIdle();

        return session;
    }
    
    /**
     * Raw result code string; unlike getResultCode, it keeps joined failure codes intact.
     */
    protected String getStatus(){
        return this.resultCode;
    }
    
    /**
     * Null before the first execute. Each execute replaces it, so a reference kept from an earlier
     * call is not updated.
     */
    public Hashtable getResultVariables(){
        return this.resultVariables;
    }
    
    protected Hashtable getErrorVariables(){
        return this.errorVariables;
    }
    
    /**
     * Returns true, after closing the session, when nobody holds it and it has been idle longer
     * than idleTimeoutSeconds since lastUsed. Closing first sends a disconnect and waits for its
     * reply; any failure there is ignored and the socket is closed anyway. A held session is never
     * expired. For example, with a 60 second timeout and lastUsed at t, the first check after t +
     * 60000 ms expires it.
     */
    protected boolean isExpired(){
        int idle = BusSession.idleTimeoutSeconds;
        long now = System.currentTimeMillis();
        if(!inUse) {
            if (lastUsed + BusSession.idleTimeoutSeconds * 1000 < System.currentTimeMillis()){
                try{
                    sendDisconnect();
                } catch (BusException e){
                    //Ignore disconnect failure.
                }
                    
                closeSocket();
                return true;
            }
        }
            
        return false;
    }
    
    /**
     * Sends a CMD_LOGOFF message with only the control header and returns without reading a reply.
     * Only waitForResponse increments requestId, so the next message goes out with the same
     * request id.
     */
    protected void sendQuery()  throws BusException{
        String encoding = this.connectionInfo.getEncodingFormat();
        byte[] message = new byte[3];
        message[0] = CMD_LOGOFF;
        int[] index = new int[] {1};
        message = HexCodec.writeInt16(1, message, index);
        message = encodeControl(message, index, encoding);
        sendBytes(message);
    }
    
    protected boolean isInUse(){
        return this.inUse;
    }
    
    /**
     * Removes the session from the pool only; its socket is left as it is.
     */
    public static synchronized void release(BusSession session){
        sessionPool.removeElement(session);
    }
    
    /**
     * Loops until the state is STATE_CONNECTING and the listener reports empty, polling the
     * listener and attempting one read on each pass. When nothing has arrived, readChunk sleeps 20
     * ms, which paces the loop. A finished exchange advances requestId so the next header carries
     * a new id. An IOException from the listener's poll becomes a BusException, and timeouts and
     * closed sockets arrive as BusException from readAvailable.
     */
    private synchronized void waitForResponse()  throws BusException {
        try{
            do{
                listener.poll();
                this.readAvailable();
            } while(!this.listener.isEmpty() || this.state != STATE_CONNECTING);
            //Increment for the next outgoing message.
            this.requestId++;
        } catch (IOException e) {
            throw new BusException(e.getMessage());
        }
    }
    
    /**
     * Decodes the reply to login; every branch returns STATE_CONNECTING, so one complete message
     * ends the logon wait. Messages of 4 bytes or more also set lastResult. RESP_OK takes the
     * third string after the header as the status and merges its variable block into
     * errorVariables. RESP_ERROR gives STATUS_BUSY, and RESP_RESULT gives its status and bus error
     * code. A message under 4 bytes or of an unknown type gives STATUS_SUCCESS_TEXT.
     */
    private synchronized int handleStatusMessage(byte[] response, int length) throws BusException {
        int requiredStatus = STATE_CONNECTING;
        
        if(length < 4){
            this.resultCode = STATUS_SUCCESS_TEXT;
        } else {
            String encoding = this.connectionInfo.getEncodingFormat();
            int[] index = new int[1];
            switch(response[0]){
                case RESP_OK:
                    index[0] = 3;
                    // On the first reply, this header skip is also where the session id is
                    // captured.
                    skipHeader(response, index, encoding);
                    
                    //Parse non-header fields.
                    FieldCodec.decodeString(response, index, encoding);
                    FieldCodec.decodeString(response, index, encoding);
                    this.resultCode = FieldCodec.decodeString(response, index, encoding);
                    this.parseVariables(FieldCodec.decodeBytes(response, index), this.errorVariables, encoding);
                    this.lastResult = this.resultCode;
                    requiredStatus = STATE_CONNECTING;
                    break;
                case RESP_ERROR:
                    this.resultCode = STATUS_BUSY;
                    index[0] = 3;
                    skipHeader(response, index, encoding);
                    this.lastResult = this.resultCode;
                    requiredStatus = STATE_CONNECTING;
                    break;
                case RESP_RESULT:
                    index[0] = 3;
                    checkHeader(response, index, encoding, 2);
                    
                    //Parse non-header fields.
                    this.resultCode = FieldCodec.decodeString(response, index, encoding);
                    String busErrorCode = FieldCodec.decodeString(response, index, encoding);
                    this.lastResult = this.resultCode;
                    this.errorVariables.put(BUS_ERROR_KEY, busErrorCode);
                    requiredStatus = STATE_CONNECTING;
                    break;
                default:
                    this.resultCode = STATUS_SUCCESS_TEXT;
                    this.lastResult = this.resultCode;
                    this.errorVariables.put(API_NAME, UNKNOWN_CONTROL_MESSAGE + response[0]);
                    requiredStatus = STATE_CONNECTING;
                    break;
            }
        }
        
        return requiredStatus;
    }

    /**
     * Performs one read. When the gathered bytes hold a complete message, it cuts that message
     * out, passes it to the handler for the current state and stores the state the handler
     * returns. Bytes past the message stay in leftover, so a later call can handle a queued
     * message even when its read returns nothing: 40 leftover bytes holding a 25-byte message give
     * a 25-byte responseBuffer and 15 leftover bytes. Each call handles at most one message.
     */
    private synchronized void readAvailable()  throws BusException {
        int available = 0;
        int result = 0;
        try{
            available = this.readChunk(this.socketIn, this.readBuffer);
        } catch(IOException e){
            // A read failure takes the session out of the pool and closes it; processing still
            // goes on if leftover holds a complete message.
            release(this);
            closeSocket();
            //Carry on only if a whole message is still waiting in the leftover data.
            if(leftover.length == 0 || FieldCodec.measureLength(leftover) == 0)
                throw new BusException(e.getMessage());
        }
        
        // Once the socket is gone, only a complete buffered message can still be handled;
        // otherwise the wait ends with an exception.
        if(this.socketIn == null && (leftover.length == 0 || FieldCodec.measureLength(leftover) == 0))
            throw new BusException("Session closed waiting for a response.");
        // With nothing buffered, -1 returns without work, and -2, readChunk's timeout, ends the
        // wait with an exception.
        if(leftover.length == 0){
            if(available == -1) return;
            else if(available == -2) throw new BusException("Session timed out waiting for a response.");
        }
        
        //Otherwise carry on reading.
        int bytesRead = available > 0 ? available : 0;
        // Nothing was read and nothing is buffered, so this pass has no work.
        if( (bytesRead + leftover.length) <= 0) return;
        if(pendingLength == 0) {
            //Use the size of the read.
            responseBuffer = new byte[bytesRead];
            System.arraycopy(readBuffer, 0, responseBuffer, 0, bytesRead);
            pendingLength = bytesRead;
            //Check if there was some residual data from the previous call.
            if(leftover.length != 0){
                byte[] temp = new byte[leftover.length + bytesRead];
                System.arraycopy(leftover, 0, temp, 0, leftover.length);
                System.arraycopy(responseBuffer, 0, temp, leftover.length, responseBuffer.length);
                responseBuffer = temp;
                pendingLength = leftover.length + bytesRead;
            }
        } else {
            //Append to previous read.
            byte[] temp = new byte[pendingLength + bytesRead];
            System.arraycopy(responseBuffer, 0, temp, 0, pendingLength);
            System.arraycopy(readBuffer, 0, temp, pendingLength, bytesRead);
            responseBuffer = temp;
            pendingLength += bytesRead;
        }
        
        //Calculate the actual message length for this response.
        int messageLength = FieldCodec.measureLength(responseBuffer);
        if(messageLength > 0) {
            //A whole message (and more).
            if(messageLength < responseBuffer.length) {
                byte[] temp = new byte[messageLength];
                System.arraycopy(responseBuffer, 0, temp, 0, messageLength);
                int residual = responseBuffer.length - messageLength;
                leftover = new byte[residual];
                System.arraycopy(responseBuffer, messageLength, leftover, 0, residual);
                responseBuffer = temp;
            } else {
                //Empty leftover.
                leftover = new byte[0];
            }
            
            if (DEBUG) System.out.println("readControl: message=" + HexCodec.toHexString(responseBuffer, 0, responseBuffer.length));
            //Process the data if complete by passing to handler.
            switch(this.state){
                case STATE_CONNECTED:
                    this.state = handleStatusMessage(responseBuffer, messageLength);
                    break;
                case STATE_WAITING:
                    this.state = handleResponse(responseBuffer, messageLength);
                    break;
                case STATE_ERROR:
                    this.state = handleControl(responseBuffer, messageLength);
                    break;
            }  
            // Reset so the next call starts a new message, beginning with any leftover.
            pendingLength = 0;
        }
    }
    
    /**
     * Reads without blocking. It returns the byte count when data is available, refreshing
     * lastActivity, and -1 for a missing stream. It returns -2 once no data has arrived for
     * responseTimeoutSeconds since lastActivity, and 0 after a 20 ms sleep otherwise. The timeout
     * counts silence, not total time: with 1800 seconds, replies arriving every minute never time
     * out.
     */
    protected int readChunk(InputStream stream, byte[] buffer) throws IOException {
        int available = 0;
        if(stream == null) return -1;
        if((available = stream.available()) > 0){
            this.lastActivity = System.currentTimeMillis();
            return stream.read(buffer);
        } else if(System.currentTimeMillis() > this.lastActivity + BusSession.responseTimeoutSeconds * 1000){
            return -2;
        } else {
            //Nothing.
            try{
                Thread.sleep(20L);
            } catch(Exception e){
                //Continue.
            }
            return 0;
        }
    }
    
    /**
     * Advance over the header fields.
     */
    private void skipHeader(byte[] buffer, int[] index, String encoding) throws BusException{
        // Three fields: version, request id and session id.
        checkHeader(buffer, index, encoding, 3);
    }
    
    /**
     * Reads two two-byte values past the prefix, then up to fields header strings in order. The
     * version must equal VERSION_ID, and a numeric request id must equal requestId. The session id
     * is captured from the first reply that reaches it. A non-numeric request id skips its check,
     * while a numeric mismatch throws, because the NumberFormatException handler does not catch
     * the BusException. With fields of 2, the session id is not read.
     */
    private void checkHeader(byte[] buffer, int[] index, String encoding, int fields) throws BusException{
        //Skip length and header length.
        HexCodec.readInt16(buffer, index);
        HexCodec.readInt16(buffer, index);
        
        //Skip over messages.
        String value;
        if(fields > 0){
            value = FieldCodec.decodeString(buffer, index, encoding);
            if(!value.equals(VERSION_ID))
                throw new BusException(VERSION_MISMATCH_MESSAGE);
            fields--;
        }
        
        if(fields > 0){
            int req = 0;
            try{
                req = Integer.parseInt(FieldCodec.decodeString(buffer, index, encoding));
                if(req != this.requestId) throw new BusException(REQUEST_MISMATCH_MESSAGE);
            } catch(NumberFormatException nfe){
                //Cannot compare so just carry on.
            }
            fields--;
        }
        
        if(fields > 0){
            value = FieldCodec.decodeString(buffer, index, encoding);
            if(this.firstResponse){
                //First response gives the session id.
                this.sessionId = value;
                firstResponse = false;
            }
            fields--;
        }
    }

    /**
     * Ends a caller's use of the session. Unless the last logon status is STATUS_BUSY, the socket
     * is closed and the session leaves the pool. With STATUS_BUSY it is marked as not held and, in
     * the pooled modes, its idle time starts, so a later acquire can reuse it and purgeIdle can
     * expire it. In MODE_SIMPLE it is disconnected and closed instead.
     */
    public void close(){
        if (!this.lastResult.equals(STATUS_BUSY)) {
            closeSocket();
            release(this);
        } else {
            //Leave socket open, but mark it as not currently being used.
            this.setConnected(false);
            touch(this);

            if (connectionMode == MODE_SIMPLE) {
                try {
                    sendDisconnect();
                } catch (BusException e) {
                    //Ignore if could not successfully disconnect.
                }
                closeSocket();
            }
        }
    }
    
    /**
     * Writes and flushes the whole message. On failure, the session is taken out of the pool and
     * closed before the BusException is thrown, so acquire cannot hand it out again.
     */
    protected synchronized void sendBytes(byte[] message) throws BusException {
        if(DEBUG) System.out.println("sendControlMessage: message=" + HexCodec.toHexString(message, 0, message.length));
        try{
            this.socketOut.write(message);
            this.socketOut.flush();
        } catch(IOException e){
            release(this);
            closeSocket();
            throw new BusException(e.getMessage());
        }
    }
    
    /**
     * Sets lastUsed only in the pooled modes, the only modes whose sessions are pooled and checked
     * by isExpired.
     */
    protected static synchronized void touch(BusSession session){
        switch(connectionMode){
            case MODE_SHARED:
            case MODE_PERSISTENT:
                session.setLastUsed(System.currentTimeMillis());
                break;
            default:
                //Will be disposed anyway.
                break;
        }
    }
    
    protected void setLastUsed(long now){
        this.lastUsed = now;
    }
    
    /**
     * Replaced when acquire reuses a pooled session for a new caller.
     */
    protected void setListener(ReportProcessor listener){
        this.listener = listener;
    }
    
    /**
     * Sets the in-use flag read by acquire, isExpired and configure.
     */
    protected void setConnected(boolean special){
        this.inUse = special;
    }
    
    /**
     * Sets the connection mode and idle timeout for all sessions. Moving to MODE_SIMPLE from a
     * pooled mode closes the pooled sessions that nobody holds and empties the pool; held sessions
     * keep their sockets but are no longer pooled.
     */
    public static synchronized void configure(int mode, int idleTimeout){
        switch(mode){
            case MODE_SIMPLE:
                if(connectionMode == MODE_SHARED || connectionMode == MODE_PERSISTENT){
                    //Close all current sockets if not in this mode.
                    for(int i = 0; i < sessionPool.size(); i++){
                        BusSession session = (BusSession) sessionPool.elementAt(i);
                        if(!session.isInUse()){
                            session.closeSocket();
                        }
                    }
                    sessionPool.removeAllElements();
                }
                break;
            default:
                //Nothing to do special.
                break;
        }
        connectionMode = mode;
        BusSession.idleTimeoutSeconds = idleTimeout;
    }
    
    /**
     * Sends the logon message and waits for its reply under STATE_CONNECTED, so
     * handleStatusMessage decodes it; both status strings and errorVariables are reset first.
     * Layout: type byte, two-byte value, control header, environment, option length, option byte,
     * system user id, system password.
     */
    private synchronized void login() throws BusException {
        String encoding = this.connectionInfo.getEncodingFormat();
        String busId = this.connectionInfo.getEnvironment();
        String systemId = this.connectionInfo.getSystemUserId();
        String systemPassword = this.connectionInfo.getSystemPassword();
        
        this.lastResult = CODE_OK;
        this.resultCode = CODE_OK;
        int[] index = new int[] {0};
        this.errorVariables = new Hashtable();
        
        //Create logon command.
        byte[] logonMessage = new byte[3];
        logonMessage[0] = CMD_LOGON;
        index[0] = 1;
        //Fill header and then add the bus credentials etc.
        byte[] withHeader = encodeControl(HexCodec.writeInt16(3, logonMessage, index), index, encoding);
        logonMessage = FieldCodec.encodeString(busId, withHeader, index, encoding);
        
        //Add the options.
        byte[] optionLength = HexCodec.expandBytes(HexCodec.writeInt16(HEADER_LENGTH + systemId.length() + systemPassword.length(), logonMessage, index), 1);
        optionLength[index[0]] = this.flags; index[0] += 1;
        byte[] withSystemId = FieldCodec.encodeString(systemId, optionLength, index, encoding);
        logonMessage = FieldCodec.encodeString(systemPassword, withSystemId, index, encoding);
        
        //Send data to connected server.
        sendBytes(logonMessage);
        this.state = STATE_CONNECTED;
        this.waitForResponse();
    }

    /**
     * 中断连接
     */
    public void disconnect(){
    	// Closes the socket and resets the state without sending a logoff or changing the pool, so
    	// a pooled session stays listed with no socket.
    	closeSocket();
    	this.state = STATE_CONNECTING;
    }

}
