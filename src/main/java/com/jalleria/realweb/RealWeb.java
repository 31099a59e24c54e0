package com.jalleria.realweb;

import com.jalleria.comms.dda.DDAConnectionSpec;
import com.jalleria.reality.rsc.RSC;
import com.jalleria.reality.rsc.RSCConnection;
import com.jalleria.reality.rsc.RSCException;
import com.jalleria.reality.util.Properties;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**Class RealWeb maintains a list of current RealWeb database connections. The section named in the request (see RealWebUrl) selects
the connection details from the 'realweb.ini' file.

Persistent connections are tracked by a session cookie; non-persistent connections are returned to a pool after use. A background
thread times out idle connections.

If the ini file supplies no user, the user (and, if no account is supplied, the account) is taken from the request parameters
__user, __userpwd, __account and __accountpwd; if there is no __user parameter the client is redirected to the login page.
*/

public class RealWeb extends RSCConnection implements Runnable
	{
	/**Value mark
	*/
	public static final String VM = "\u00fd";
	
	/**Attribute mark
	*/
	public static final String AM = "\u00fe";
	
	/**An html newline string
	*/
	public static final String NL = "<BR>\n";
	
	static final int CON_RETRY = 2;
	static final int CON_LIMIT = 10;
	static final int TICK = 10;
	
	static boolean
		active = true;
	
	private static boolean
		debug = false;
		
	private long endTime;
	private int timeout;
	private String sessionId;
	private String onDisconnect;
	private boolean busy;
	private boolean isPooled;
	private static int
		maxPooled,
		numPooled;
		
	Cookie
		persistent = null;
	
	private String cookiePath;
	private static Hashtable
		persistentConns,
		pooledConns;
	
	static Integer singleThread = new Integer(0);
	private static final SecureRandom sessionRandom = new SecureRandom( );
	private static Thread timer;


	private RealWeb( )
		{
		}

	private RealWeb(DDAConnectionSpec spec, String id, int seconds, String onDisconnectCmd)
		{
		super(spec);
		sessionId    = id;
		timeout      = seconds;
		onDisconnect = onDisconnectCmd;
		busy         = true;
		isPooled     = false;
		}


	/**Convert a string containing AM markers to one containing html newlines; VM markers become '~'
	*@param s The source string
	*@return a converted string
	*/
	public static String AMtoNL(String s)
		{
		StringTokenizer st = new StringTokenizer(s,AM);
		StringBuffer sb = new StringBuffer();

		while (st.hasMoreTokens())
			{
			sb.append(st.nextToken()+NL);
			}

		return sb.toString().replace(VM.charAt(0), '~');
		}

	private static String createConnectionId(DDAConnectionSpec spec)
		{
		return spec.host+"."+spec.database+"."+noPassword(spec.user)+"."+noPassword(spec.account);
		}

	/**Use this routine to check for system debugging
	*/
	public static boolean debugOn( )
		{
		return debug;
		}

	/**Clean up and ready for another call to initialize.
	*/
	public static void destroy( )
		{
		System.err.println("destroying RealWeb");
		synchronized (singleThread) {
			if (timer != null) {
				active = false;

				timer.interrupt();
				try {
					timer.join();
				} catch (InterruptedException e) {
				}

				timer = null;

				timeoutConnections(true);
				
				persistentConns.clear();
				pooledConns.clear();
				
				persistentConns = null;
				pooledConns = null;
				
				numPooled = 0;

				RwDatabase.destroy( );
				}
			}
		}
	
	private String generateSessionId( )
		{
		String uid;
		long time  = new Date( ).getTime( );
		
		uid = toString( );
		uid = uid.substring(uid.indexOf("@")+1) + time + Long.toHexString(sessionRandom.nextLong( )) + Long.toHexString(sessionRandom.nextLong( ));
		
		return uid;
		}

	/**Return a connection for the request's section, reusing a persistent or pooled connection where available, otherwise
	opening a new one
	*@param param the request and response objects describing the page to process
	*@throws RealWebException if there are LOGIN errors
	*/
	private static RealWeb getConnection(RealWebParams param) throws RealWebException, IOException
		{
		String
			sessionId = null;
		
		PrintWriter 
			out = null;
		
		RealWeb
			connection = null;
		
		if (param.URL.debug) {
			out = param.res.getWriter( );
			out.println("System="+param.URL.section+", Command="+param.URL.command+", Page="+param.URL.page+NL);
			}
		
		RwDatabase spec = RwDatabase.getIniVars(param.URL.section);
		
		param.connectionId = createConnectionId(spec);
		
		if (spec.persistent) {
			int i = 0;
			
			Cookie[] cookies = param.req.getCookies( );
			if (cookies != null) {
				for (i=0; i<cookies.length; i++) {
					if (cookies[i].getName( ).equals(param.connectionId)) {
						sessionId = cookies[i].getValue( );
						break;
						}
					}
				}

			if (sessionId != null) {
				if (param.URL.debug) out.println("SessionId: "+sessionId+NL);
				if (param.URL.reqNo != 0) System.err.println(param.URL.reqNo+": Cookie "+cookies[i].getName( )+"="+sessionId);
				
				connection = getPersistentConnection(sessionId);
				
				if (connection == null) {
					if (param.URL.reqNo != 0) System.err.println(param.URL.reqNo+": No connection");
					
					if ((param.req.getParameterValues("__user") == null) && (spec.timeoutPage.length( ) > 0)) {
						if (param.URL.reqNo != 0) System.err.println(param.URL.reqNo+": Deleting cookie");

						cookies[i].setMaxAge(0);
						cookies[i].setValue(null);
						
						String path = param.req.getContextPath( ) + param.req.getServletPath( );
						path = path.substring(0, path.lastIndexOf('/'));
						
						cookies[i].setPath(path);
						param.res.addCookie(cookies[i]);
						
						setRedirect(spec.timeoutPage, param);
						throw new RealWebException("connection timed out");
						}
					}
				else {
					connection.persistent = cookies[i];
					}
				}
			else if (param.URL.reqNo != 0) System.err.println(param.URL.reqNo+": No cookie");					
			}
		else {
			if (spec.noUser) getSecureDetails(param, spec);
			param.connectionId = spec.host+"."+spec.database+"."+spec.user+"."+spec.account; // a pooled connection serves only its own credentials
			connection = getPooledConnection(param.connectionId);
			}

		if (connection == null) {
			if (param.URL.debug) {
				out.println("Connecting to: '"+spec.host+"' '"+spec.port+"' '"+spec.database+"' '"+spec.user+"' '"+spec.account+"'"+NL);
				}
			
			connection = getNewConnection(param, spec);
			}

		connection.timeout = spec.timeout;
		connection.setEndTime( );

		return connection;
		}
		
	/**Return a connection for the given request.
	*@param section the name of the section in the ini file that holds the connection details
	*@throws RealWebException if there are LOGIN errors
	*/
	public static RealWeb getConnection(HttpServletRequest req, HttpServletResponse res, String section) throws RealWebException, IOException
		{
		return getConnection(new RealWebParams(req, res, new RealWebUrl(section)));
		}
		
	public static RealWeb getConnection(HttpServletRequest req, HttpServletResponse res, RealWebUrl URL) throws RealWebException, IOException
		{
		return getConnection(new RealWebParams(req, res, URL));
		}
		
	public static RealWeb getConnection(HttpServletRequest req, HttpServletResponse res) throws RealWebException, IOException
		{
		return getConnection(new RealWebParams(req, res, new RealWebUrl(req)));
		}
		
	private static RealWeb getNewConnection(RealWebParams param, RwDatabase spec) throws RSCException, RealWebException, IOException 
		{
		if (spec.noUser) getSecureDetails(param, spec);
		
		RealWeb con = new RealWeb(spec, param.connectionId, spec.timeout, spec.onDisconnect);
		con.setServer("RWSRVR");

		try {
			con.connect( );
		} catch (IOException e) {
			con = null;
			setRedirect(spec.loginFailed, param);
			throw e;
		}

		if (spec.persistent) {
			if (spec.onConnect.length( ) > 0) {
				RSC sub = new RSC(con, spec.onConnect);
				sub.execute( );
				sub = null;
				}
			
			String newid = con.generateSessionId( );
			Cookie c = new Cookie(param.connectionId, newid);
			con.cookiePath = param.req.getContextPath( ) + param.req.getServletPath( );
			con.cookiePath = con.cookiePath.substring(0, con.cookiePath.lastIndexOf('/'));
			c.setPath(con.cookiePath);
			con.persistent = c;
			
			param.res.addCookie(c);
			
			if (param.URL.reqNo != 0) System.err.println(param.URL.reqNo+": New cookie "+param.connectionId+"="+newid);
			persistentConns.put(newid, con);
			}
		else {
			if (param.URL.reqNo != 0) System.err.println(param.URL.reqNo+": New pooled connection");
			con.isPooled = true;
			numPooled++;
			}

		if (spec.noUser) spec.user = "";

		return con;
		}
		
	private static RealWeb getPersistentConnection(String sessionId)
		{
		RealWeb con;
		Object id = sessionId;

		while (true) {
			con = (RealWeb)persistentConns.get(id);
			if (con == null) return con;

			synchronized (con) {
				if (con.busy) {
					try {
						con.wait( );
					} catch (InterruptedException e) {
						continue;
					}
					if (con.busy) continue;
					}
					
				con.busy = true;
				}
				
			return con;
			}
		}
		
	private static RealWeb getPooledConnection(String connectionId)
		{
		int attempt  = 0, numCon;
		RealWeb con  = null;
		LinkedList pc;

		do {
			pc = (LinkedList)pooledConns.get(connectionId);
			if (pc == null) return con;
	
			synchronized (pc) {
				if ((numCon = pc.size( )) > 0) {
					con = (RealWeb)pc.removeLast( );
					return con;
					}
				else if (numPooled < maxPooled) {
					return con;
					}
				else {
					try {
						if (debug) System.err.println("Num pooled ("+numPooled+") exceeds connection limit ("+maxPooled+")");
						pc.wait(100L);
						} 
					catch (InterruptedException e) {
						}
					}
				}
		} while (++attempt < CON_RETRY);

		return con;
		}

	private static void getSecureDetails(RealWebParams param, RwDatabase spec) throws RealWebException, IOException
		{
		String[] ids, pwds;
		
		ids = param.req.getParameterValues("__user");
		pwds = param.req.getParameterValues("__userpwd");
												
		if (ids != null) {
			if (ids[0].length( ) > 0) spec.user = ids[0]; else spec.user = "'#@!";
			if (pwds != null) spec.user += ","+pwds[0];
				
			if (spec.noAccount) {
				ids = param.req.getParameterValues("__account");
				pwds = param.req.getParameterValues("__accountpwd");
													
				if ((ids != null) && (ids[0].length( ) > 0)) {
					spec.account = ids[0];
					if (pwds != null) spec.account += ","+pwds[0];
					}
				else spec.account = new String("");
				}
			}
		else {
			spec.user = new String("");
			setRedirect(spec.loginPage, param);
			throw new RealWebException("attempt to access a secure server");
			}
		}


	/**Start the background RealWeb timeout thread (if not already running) and load the properties
	*/
	public static void init( )
		{
		synchronized (singleThread) {
			if (timer == null) {
				active = true;
				persistentConns = new Hashtable( );
				pooledConns = new Hashtable( );
				
				timer = new Thread(new RealWeb( ));
				timer.setPriority(timer.MIN_PRIORITY);
				timer.start( );
			
				try {
					loadProperties( );
					} 
				catch (IOException e) {
					System.err.println("Can't find reality.properties");
					}
				}
			}
		}

	private static void loadProperties( ) throws IOException
		{
		Properties properties = new Properties( );
		
		String debugSetting;
	
		debugSetting = properties.getProperty("realweb.debug");
		System.err.println("realweb.debug='"+debugSetting+"'");
	
		if (debugSetting != null) {
			debugSetting = debugSetting.trim( );

			if (debugSetting.equalsIgnoreCase("true") ||
				debugSetting.equalsIgnoreCase("yes") ||
				debugSetting.equalsIgnoreCase("on")) {
				System.err.println("Setting RealWeb.debug");
				debug = true;
				}
			}

		//Get the max number of non-persistent connections
		
		String maxPooled = properties.getProperty("realweb.max.pooled", "10");
		RealWeb.maxPooled = (Integer.parseInt(maxPooled));
		
		properties = null;
		}


	private static String noPassword(String s)
		{
		int i = s.indexOf(",");
		if (i >= 0) return s.substring(0, i); else return s;
		}
	
	private static void returnFile(String filename, PrintWriter out) throws FileNotFoundException, IOException
		{
		int		n;
		byte	buf[] = new byte[4096];
		FileInputStream fis = null;		

		try {
			fis = new FileInputStream(filename);
			
			while ((n = fis.read(buf)) != -1) {
			  out.write(new String(buf, 0, n));
			  }
		} finally {
			if (fis != null) fis.close( );
			}
		}


		/**Run routine for the timeout thread. This thread just sleeps and wakes up every 10 seconds to timeout ready connections.
		*/
		public void run( )
			{
			while (active) {
				try {
					Thread.sleep( TICK * 1000 );
					} 
				catch (InterruptedException e) {
					}
		
				timeoutConnections(false);
				}
			}
		
		public void setAvailable( )
			{
			if (isPooled) {
				if (timeout == 0) {
					synchronized (pooledConns) {
						disconnect( );
						numPooled--;
						}
					}
				else {
					LinkedList pc;
					synchronized (pooledConns) {
						if ((pc = (LinkedList)pooledConns.get(sessionId)) == null) {
							pooledConns.put(sessionId, pc = new LinkedList( ));
							}
		
						synchronized (pc) {
							pc.addLast(this);
							pc.notify( );
							}
						}
					}
				}
			else {
				synchronized (this) {
					busy = false;
					notify( );
					}
				}
			}


	private void setEndTime( )
		{
		endTime = new Date( ).getTime( ) + (timeout * 1000);
		}

	/**Send a page redirect
	*@param path the path of the page to redirect to
	*@param param the HttpServletRequest and HttpServletResponse objects describing the current page
	*/
	private static void setRedirect(String path, RealWebParams param) throws IOException
		{
		if (path.length( ) != 0) {
			String redirect = new String(path)+"?"+HttpUtils.getRequestURL(param.req).toString();
			param.res.sendRedirect(redirect);
			}
		}
		

	/**Change timeout to specified number of seconds. A value of 0 removes a connection immediately.
	*@param res the response used to delete the session cookie
	*@param tmo the new timeout
	*/
	public void setTimeout(HttpServletResponse res, int tmo)
		{
		timeout = tmo;
		setEndTime( );
		
		if (tmo == 0) {
			System.err.println("Removing connection "+toString( ));
			
			if (persistent != null) {
				persistent.setMaxAge(0);
				persistent.setValue(null);
				persistent.setPath(cookiePath);
				res.addCookie(persistent);
				}

			timer.interrupt( );
			}
		}

	private static void timeoutConnections(boolean force)
		{
		RealWeb con;
		long current = new Date( ).getTime( );
		String key;
		
		Vector discoList = new Vector( );
		Enumeration enumeration;
		
		synchronized (persistentConns) {
			enumeration = persistentConns.keys( );
			while (enumeration.hasMoreElements( )) {
				key = (String)enumeration.nextElement( );
				con = (RealWeb)persistentConns.get(key);
				if (con != null) {
					synchronized (con) {
						if (force || (!con.busy && (current >= con.endTime))) {
							con.busy = true;
							discoList.add(key);
							}
						}
					}
				}
			}
		
		enumeration = discoList.elements( );
		while (enumeration.hasMoreElements( )) {
			key = (String)enumeration.nextElement( );
			con = (RealWeb)persistentConns.get(key);
			if (con != null) {
				synchronized (con) {
					if (con.onDisconnect.length( ) > 0) {
						try {
							RSC sub = new RSC(con, con.onDisconnect);
							sub.execute( );
							sub = null;
							} 
						catch (IOException e) {
							}
						}
	
					con.disconnect( );
	
					persistentConns.remove(key);
					con.notify( );
					con = null;
					}
				}
			}
		
		synchronized (pooledConns) {
			enumeration = pooledConns.keys( );

			while (enumeration.hasMoreElements( )) {
				key = (String)enumeration.nextElement( );
				LinkedList list = (LinkedList)pooledConns.get(key);
				synchronized (list) {
					ListIterator iter = list.listIterator( );
				
					while (iter.hasNext( )) {
						con = (RealWeb)iter.next( );
						if (force || (current >= con.endTime)) {
							con.disconnect( );
							iter.remove( );
							numPooled--;
							}
						else break;
						}
				
					if (list.size( ) == 0) pooledConns.remove(key);
					}
				}
			}

		enumeration = null;
		}

	/**Return the current connection in string form.
	*/
	public String toString( )
		{
		String s = super.toString( );
		return s.substring(s.indexOf('@')+1);
		}
	}
