package com.jalleria.comms.pooledconnections;

import com.jalleria.comms.dda.DDAException;
import com.jalleria.comms.dda.DDAMsg;
import com.jalleria.comms.dda.DDATcp;
import com.jalleria.jreal.VersionInfo;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PooledConnectionManager implements Runnable {

	private static int defaultPooledconnectionExpireTime = 30; //seconds
	private static int defaultDatabasePooledConnectionLimit = 0; //0=unlimited
	private static Hashtable DatabaseConnectionPools;
	private static boolean debug = false;
	private static boolean connectionDebug = false;
	private static PooledConnectionManager manager = null;
	private static Object connectionPoolLock = null;		
	private static Thread timer;
	private static boolean active = true;
	private static final int TICK = 10;
	private static int MaxRetryCount = 10;
	private static String ServerVersion;// the version of the server
	private static final int RSC_ERR_BADCOMMAND = 1774;
	private static final int RSC_AUTHENTICATE = 32838;

	public static final String AM = "\u00fe"; // Attribute mark
	public static final String SM = "\u00ff"; // Subvalue mark
	public static final String VM = "\u00fd"; // Value mark

	public PooledConnectionManager() 
	{
		DatabaseConnectionPools = new Hashtable(); // database connection pools
	}

	static 
	{
		connectionPoolLock = new String("PoolLock");
	}

	public static PooledConnectionManager GetPoolManager() 
	{
		synchronized (connectionPoolLock) {
			if (manager == null) {
				int iDebugOptions = 0;
				iDebugOptions = Integer.parseInt(System.getProperty(
						"JREAL_POOLING_DEBUG_OPTIONS", "0"));
				System.err.println("Debug options value is " + iDebugOptions);
				if ((iDebugOptions & 0x01) != 0) {
					connectionDebug = true;
				}
				
				if ((iDebugOptions & 0x02) != 0) {
					debug = true;
				}
				manager = new PooledConnectionManager();
				timer = new Thread(new PooledConnectionManager());
				active = true;
				timer.start();
			}
		}
		return manager;
	}

	/*
	 *This method will authenticate a connection with sm ÿ delimited userid, password
	*returns 
	* s - data returned from the attempted authentication
	*     Data is returned in the following format AM delimited userid AM
	*     password (text format may be either plaintext or encoded). 
	*     If the FUNCT value of the response message is zero then 
	*     authentication was successful. If the FUNCT value is not zero 
	*     the connection MUST be dropped.
	*
	*/
	private String authenticateConnection(DDATcp con, String server) {
		String result = null; // default fail
		String data = new String(server);
		String qual = new String("JReal" + AM + VersionInfo.getVersion());
		DDAMsg m = new DDAMsg(RSC_AUTHENTICATE, 0, com.jalleria.util.Util.getBytes(qual), data
				.getBytes());
		try {
			con.send(m);
			// wait for a response
			m = con.receive();
			switch (m.getFunction()) {
			case 0: { // have the data from the server
				ServerVersion = new String(m.getQualifier());
				data = new String(m.getData());
				if (debug)
					System.err.println("The authenticate command accepted qual="
							+ qual + ", data=" + data);
				if (!data.equals(""))
					// have errors
					result = new String(data);
				break;
			}
			case RSC_ERR_BADCOMMAND: {// the server does not have
				// AuthenticateConnection
				// (this is only for compatibility with earlier servers
				if (debug)
					System.err
							.println("The server does not recognise the authenticate command, assuming allowed!");
				
				break;
			}
			default: {
				// this is an error, something went wrong, terminate the
				// connection and return a failure
				if (debug)
					System.err.println("Unknown response "
							+ m.getFunction() + ", assuming failed!");
				result = new String("Unknown error " + m.getFunction()
						+ " returned from the server");
				break;
			}
			} // switch
		} catch (IOException ex) {
			ex.printStackTrace();
			result = new String("Authentication exchange failed: " + ex.getMessage());
		}

		// drop the connection
		if (result != null)
			con.disconnect();

		// return our result
		return result;
	}
	
	
	public void destroy() 
	{
		if (debug)
			System.err.println("PooledConnectionManager.destroy() called active="
					+ active);
		if (timer != null) {
			active = false;
			timer.interrupt();
			try { // wait for the thread to die
				timer.join();
			} catch (InterruptedException ex) { }
			timer = null;
			// discard all pooled connections
			discardExpiredConnections(true);
			manager = null;
		}
	}

	/**
	 * Go through all connections and discard those that have expired.
	 * If the force parameter is true then discard all connections useful on exit.
	 *
	 */
	private void discardExpiredConnections(boolean force) 
	{
		if (debug)
			System.err.println("Thread=" + Thread.currentThread()
					+ ": entering discardExpiredConnections force=" + force);

		// must use synchronized block to synchronize data access:
		synchronized (connectionPoolLock) {
			Enumeration dbEnum = DatabaseConnectionPools.elements();
			while (dbEnum.hasMoreElements()) 
			{
				DatabaseObject dbo = (DatabaseObject)dbEnum.nextElement();
				Vector connections = dbo.getConnections();
				// note this is shallow copy			
				if (debug)
					System.err.println("Thread=" + Thread.currentThread()
							+ ": Scanning pooled connections for expired"
							+ "items " + connections.size() + connectionPoolLock);
				for (int connectionIndex = connections.size() - 1; connectionIndex >= 0; connectionIndex--)
				{
					ConnectionObject obj = (ConnectionObject) (connections.get(connectionIndex));
					if (debug)
						System.err.println(">>>con= " + obj.getDDAConnection()
								+ ", busy=" + obj.isBusy() + ", expired=" + obj.hasExpired());
					// remove all expired ones. of all if forced.
					if ((obj.hasExpired() && !obj.isBusy()) || force) 
					{
						if (debug)
							System.err.println("Removing expired connection");
						obj.getDDAConnection().disconnect();
						obj.clear();
						obj = null;
						connections.remove(connectionIndex);
					}
				}
			}
		}
		if (debug)
			System.err.println("Thread=" + Thread.currentThread()
					+ ": leaving discardExpiredConnections");
	}
	
	protected void finalize() 
	{
		System.err.println("Running finalise, manager=" + manager);
	}

	
	public void freePooledConnection(DDATcp con) 
	{
		if (debug)
			System.err.println("Thread=" + Thread.currentThread()
					+ ": entering freePooledConnection with con=" + con);
		// must use synchronized block to synchronize data access:
		synchronized (connectionPoolLock) {
			if (debug)
				System.err.println("Thread=" + Thread.currentThread()
						+ ": Scanning pooled connections for item to free "
						+ connectionPoolLock);
			boolean connectionReleased = false;
			Enumeration dbEnum = DatabaseConnectionPools.elements();
			while (dbEnum.hasMoreElements() && !connectionReleased) 
			{
				DatabaseObject dbo = (DatabaseObject)dbEnum.nextElement();
				Vector connections = dbo.getConnections();
				// note this is a shallow copy
				Enumeration e = connections.elements();
				while (e.hasMoreElements() && !connectionReleased) 
				{
					ConnectionObject obj = (ConnectionObject) e.nextElement();
					if (debug) {
						System.err.println("Found " + obj.getDDAConnection()
								+ ", compare " + con);
					}
					if (obj.getDDAConnection().equals(con)) {
						if (debug) {
							System.err.println("Thread="
									+ Thread.currentThread()
									+ ": Freeing pooled connection");
						}
						obj.resetExpiry();
						obj.setBusy(false);
						// sort this out
						// so that there are free connections up one end
						connections.remove(obj);
						connections.insertElementAt(obj, 0);
						connectionReleased = true;
					}
				}
			}
		}
	}

	public String getPooledConnectionsStatus()
	{
		String result = new String("Pooled Connections as of "
							+ Calendar.getInstance().getTime().toString());
		if (debug)
			System.err.println("Thread=" + Thread.currentThread() + ": entering listPooledConnections");

		// must use synchronized block to synchronize data access:
		synchronized (connectionPoolLock) 
		{
			Enumeration dbEnum = DatabaseConnectionPools.elements();
			while (dbEnum.hasMoreElements()) 
			{
				DatabaseObject dbo = (DatabaseObject)dbEnum.nextElement();
				Vector connections = dbo.getConnections();
				result = result.concat("\nConnections for system|database " + dbo.getdatabaseKey());
				if (debug)
					System.err.println("Thread=" + Thread.currentThread()
						+ ": Scanning pooled connections for items "
						+ connections.size() + connectionPoolLock);
				// note this is a shallow copy
				Enumeration e = connections.elements();
				while (e.hasMoreElements()) 
				{
					ConnectionObject obj = (ConnectionObject) e.nextElement();
					if (debug) {
						System.err.println(">>>con= " + obj.getDDAConnection()
								+ ", busy=" + obj.isBusy() + ", expired="
								+ obj.hasExpired());
					}
					result = result.concat("\n  busy=" + obj.isBusy() + ", expiry time=" + obj.getExpiryTime()
									+ ", expired=" + obj.hasExpired());	
				}
			}
		}
		if (debug) System.err.println("Thread=" + Thread.currentThread() + ": leaving listPooledConnections");
		return result;
	}
	
	public DDATcp getPooledDDAConnection(String host, int port,
			String database, String user, String account, String server)
			throws IOException, AuthenticationException 
	{
		int pooledConnectionExpireTime = defaultPooledconnectionExpireTime;
		int databasePooledConnectionLimit = defaultDatabasePooledConnectionLimit;
		
		if (debug)
			System.err.println("Thread=" + Thread.currentThread()
					+ ": entering getPooledConnection");
		DDATcp con = null;
		// must use synchronized block to synchronize data access:
		synchronized (connectionPoolLock) {
			// Go the pool and see if there is a free connection
			// if so then use it.
			if (debug)
				System.err.println("Thread=" + Thread.currentThread()
						+ ": in sync getPooledConnection "
						+ DatabaseConnectionPools.size());

			// We will match port, user, account and server to find a match.
			// this should guarantee a unique connection.
			String connectionId = new String();
			connectionId = new String(port + "|" + user + "|" + account + "|"
					+ server);
			// This is the system|database
			String databaseKey = new String(host + "|" + database);

			DatabaseObject dbObj = null;
			Vector connections;
			// if there is no entry make one
			if (DatabaseConnectionPools.containsKey(databaseKey)) 
			{
				dbObj = (DatabaseObject) DatabaseConnectionPools.get(databaseKey);
				connections = dbObj.getConnections();
				pooledConnectionExpireTime = dbObj.getConnectionExpireTime();
			} 
			else 
			{
				connections = new Vector<ConnectionObject>();
				dbObj = new DatabaseObject (connections, databaseKey, defaultPooledconnectionExpireTime, defaultDatabasePooledConnectionLimit); 
				pooledConnectionExpireTime = defaultPooledconnectionExpireTime;
				// create, it will get filled shortly
				DatabaseConnectionPools.put(databaseKey, dbObj);
			}

			if (connections.isEmpty()) 
			{
				// here if there are no connections in the pool
				if (debug)
					System.err.println("Thread=" + Thread.currentThread()
							+ ": No pooled connections at all, creating for "
							+ connectionId + " on " + databaseKey);

				/*
				 * so let's create one, this really must find it, barring
				 * network errors. Note that that in a crowded system it may
				 * take a while to go through the DDAPipeIO thread so the
				 * busy flag is set immediately.
				 */
				con = new DDATcp(host, port, database, user, account, server);
				con.debug(connectionDebug);
				try {
					con.connect(); // block and wait until connection completes
				} catch (DDAException ex1) {
					if (debug)
						System.err.println(ex1.toString());
					throw new IOException(ex1.toString());
				} catch (IOException ex1) {
					if (debug)
						System.err.println(ex1.getMessage());
					throw ex1;
				}
				// this is just a connection, need to authenticate
				// con.connect() will never return an object that is NOT busy
				String authenticationResponse;				
				if ((authenticationResponse = authenticateConnection(con, server)) != null) 
				{
					String errmsg = new String("Connection to " + database
							+ " on server " + server + " failed. "+authenticationResponse);
					if (debug)System.err.println(errmsg);
					throw new AuthenticationException (errmsg);
				}
				// set the serverversion ID if we do not have one
				if (dbObj.getServerVersion()==null)
					dbObj.setServerVersion(ServerVersion);
				ConnectionObject obj = new ConnectionObject(con, connectionId, pooledConnectionExpireTime);
				// set the new connection to be busy
				obj.setBusy(true);
				if (debug)System.err.println("Thread=" + Thread.currentThread()+ ": Old connections count=" + connections.size());
				connections.add(obj);
				if (debug)System.err.println("Thread=" + Thread.currentThread()+ ": New connections count=" + connections.size());
			}
			else
			{
				/*
				 * There are some pooled connections. Look for one that matches
				 * and see if it is free. If it is use it otherwise fabricate a
				 * new one!
				 */
				boolean connectionAllocated = false;
				boolean allocationFailed = false;
				int retryCount = MaxRetryCount; // allow up to MAX retries for very busy processing
				// are we allowed to create any more?
				if (!dbObj.connectionLimitReached() || freeConnectionAvailable(connections, connectionId)) 
				{
					if (debug)
						System.err.println("Thread=" + Thread.currentThread()
								+ ": Connections found, looking for a free one for "
								+ connectionId + " current count=" + connections.size());
					Iterator i = connections.iterator(); 
					
					while (i.hasNext() && !connectionAllocated) 
					{
						ConnectionObject obj = (ConnectionObject) i.next();
						String currentConnectionId = obj.getConnectionId();
						if (debug) System.err.println(currentConnectionId);
						if (currentConnectionId.equals(connectionId) && !obj.isBusy()) 
						{
							if (debug)
								System.err.println("Thread="
										+ Thread.currentThread()
										+ ": Free pooled connection found, allocating");
							// found one to reuse, mark it busy
							obj.setBusy(true);
							connectionAllocated = true;
							con = obj.getDDAConnection();
						}
					}

					if (!connectionAllocated) 
					{
						/*
						 * found connections, but all are busy. Create a new one
						 * and add it.
						 */
						if (debug)
							System.err.println("Thread="
									+ Thread.currentThread()
									+ ": No free connections found, creating for "
									+ connectionId);
						con = new DDATcp(host, port, database, user, account, server);
						con.debug(connectionDebug);
						try {
							con.connect();// this blocks, waits until its
											// ready
						} catch (IOException ex) {
							String err = new String("DDA Connection failure: " + ex.getMessage());
							System.err.print(err);
							throw new IOException(err);
						}
						// this is just a connection, need to authenticate
						String authenticationResponse;						
						if ((authenticationResponse = authenticateConnection(con, server)) != null) 
						{
							String errmsg = new String("Connection to " + database
									+ " on server " + server + " failed. "+authenticationResponse);
							if (debug)System.err.println(errmsg);
							throw new AuthenticationException (errmsg);
						}
						// set the serverversion ID if we do not have one
						if (dbObj.getServerVersion()==null)
							dbObj.setServerVersion(ServerVersion);
						ConnectionObject obj = new ConnectionObject(con, connectionId, pooledConnectionExpireTime);
						// set the new connection to be busy
						obj.setBusy(true);
						if (debug)System.err.println("Thread=" + Thread.currentThread()+ ": Old connections count=" + connections.size());
						// insert this connection at the head (this sorts out
						// the expirey list)
						connections.insertElementAt(obj, 0);
						if (debug)System.err.println("Thread=" + Thread.currentThread()+ ": New connections count=" + connections.size());
					} // if (no free connections)
				} // if(limit_reached)
				else // here if the limit has been reached
				{
					// this catches the BUSY condition
					/*
					 * do with lowest overhead possible, we can get called many
					 * times if we are busy.
					 */
					try {
						connectionPoolLock.wait(100);
					} catch (InterruptedException ex) {
					}
					throw new IOException("DDA Connection failure: pooled connection limit reached for " + databaseKey);
				}
			}
		} // sync exit
		if (debug) System.err.println("Thread=" + Thread.currentThread()+ ": leaving sync getPooledConnection");
		if (debug) System.err.println("Thread=" + Thread.currentThread()+ ": leaving getPooledConnection with con=" + con);
		return con;
	}

	private boolean freeConnectionAvailable(Vector connections, String connectionId)
	{
		Iterator i = connections.iterator();
		while (i.hasNext()) {
			ConnectionObject obj = (ConnectionObject) i.next();
			if (obj.getConnectionId().equals(connectionId) && !obj.isBusy())
				return true;
		}
		return false;
	}

	public DDATcp getPooledDDAConnection(String host, String database,
			String user, String account, String server) throws IOException, AuthenticationException
	{
		return getPooledDDAConnection(host, DDATcp.DEFAULT_PORT, database, user, account, server);
	}

	/*
	* get the server version as a string
	 * Will return "No version available" if it cannot find a suitable entry.
	* pass <system|database> in as a string. If database is NULL or empty then
	* pass the system only
	*
	**/
	public String getServerVersion (String databaseKey)
	{
		 String version = null;
		 DatabaseObject dbObj = null;
		 
		 if (DatabaseConnectionPools.containsKey(databaseKey))
		 {
			 dbObj = (DatabaseObject) DatabaseConnectionPools.get(databaseKey);
			 version = dbObj.getServerVersion();
		 }
		 if (version==null) version = "No version available!";
		 return version;
	}

	
	/**
	 * Return the number of pooled connections. If both system and database
	 * are "" then return the count of all pooled connections over all
	 * systems and databases, otherwise return 0.
	 * 
	 * @param system
	 *            the system.
	 * @param database
	 *            the database.
	 */
	public int pooledConnectionCount(String system, String database) 
	{
		if (system.equals("") && database.equals(""))
		{
			int count = 0;
			Enumeration elements = DatabaseConnectionPools.elements();
			while (elements.hasMoreElements()) {
				DatabaseObject dbo = (DatabaseObject) elements.nextElement();
				count += dbo.getConnections().size();
			}
			return count;
		}
		else 
			return 0;
	}


	/**
	 * Return the number of pooled connections. This is the sum of all 
	 * pooled connections of this system.
	 * 
	 */

	public int pooledConnectionCount() 
	{
		// sum over all systems and databases
		return pooledConnectionCount("","");
	}	
	
	
	public void run() 
	{
		if (debug)
			System.err.println("House keeping thread started active=" + active);
		// go forever, or until we get cancelled
		while (active) 
		{
			try 
			{ // sleep for ten seconds
				if (debug)System.err.println("House keeping thread sleeping for 10 seconds");
				Thread.sleep(10000);
			} catch (InterruptedException ex) {
			}

			// wake up afterwards (was interrupted or timed out)
			// perform tidy up
			synchronized (connectionPoolLock) 
			{
				if (debug)System.err.println("House keeping thread woken up");
				// here to discard expired connections
				if (debug)
				{
					System.err.println();
					System.err.println("******************  start Housekeeping");
					System.err.println();
				}
				discardExpiredConnections(false);
				if (debug)System.err.println("******************  End Housekeeping");
				// destroy if no pooled connections and we have timed out
				if (pooledConnectionCount() == 0) 
				{
					if (debug)
						System.err.println("No pooled connections left, manager stopping");
					active = false;
					// prompt for garbage collection, as it may keep the manager
					// unnecessarily!!
					manager = null;
					timer = null;
				}
			}
		}
	} // run()

	public void setConnectionDebug(boolean state) {
		connectionDebug = state;
	}

	/*
	 * Set the limit of pooled connections to the given maximum.
	 * If the maximum is zero then remove limit, it is unlimited.
	 * 
	 */
	public void setDatabasePooledConnectionLimit(int maxConnections)
	{
		if (maxConnections>=0) // ignore bad values, and keep the current one.
			defaultDatabasePooledConnectionLimit = maxConnections;
	}
	
	public void setDebug(boolean state) 
	{
		debug = state;
	}

	public void setDefaultExpirySecs(int expirySecs) 
	{
		defaultPooledconnectionExpireTime = expirySecs;
	}

}
