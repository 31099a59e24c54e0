/*
 * Holds the pool for one system|database key: the Vector of connections passed in by the caller,
 * the expiry seconds and per-database limit for new connections, and a server version recorded
 * later through setServerVersion.
 */
package com.jalleria.comms.pooledconnections;

import java.util.Vector;

class DatabaseObject
{
	private int connectionExpireTime;
	private Vector connections;
	private String databaseKey;
	private int databasePooledConnectionLimit;
	// databaseKey is <system|database>
	private String serverVersion;
	public DatabaseObject (Vector connections, String databaseKey, int connectionExpireTime, int databasePooledConnectionLimit)
	{
		this.connections = connections;
		this.connectionExpireTime = connectionExpireTime;
		this.databasePooledConnectionLimit = databasePooledConnectionLimit;
		this.databaseKey = new String (databaseKey);
	}
	
	public boolean connectionLimitReached()
	{
		// A limit of 0 means no limit; with a limit of 3, a size of 3 or more reports the limit
		// reached.
		if (connections.size() >= databasePooledConnectionLimit && databasePooledConnectionLimit!=0)
			return true;
		else
			return false;
	}	
	
	public int getConnectionExpireTime() 
	{
		return connectionExpireTime;
	}

	// return the vector of connections (as ConnectionObjects)
	public Vector getConnections() 
	{
		// Returns the same Vector given to the constructor, so callers that add or remove entries
		// change this pool directly.
		return connections;
	}

	public String getServerVersion()
	{
		return serverVersion;
	}
	
	// return the databaseKey <system|database>
	public String getdatabaseKey() 
	{
		return databaseKey;
	}

	public void setServerVersion(String serverVersion)
	{
		this.serverVersion = serverVersion;
	}
}
