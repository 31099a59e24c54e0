/*
 * Wraps one DDATcp connection with a busy flag and an expiry deadline in epoch milliseconds, which
 * is set lifetimeSecs seconds after construction and pushed forward again by each resetExpiry
 * call.
 */
package com.jalleria.comms.pooledconnections;

import com.jalleria.comms.dda.DDATcp;

import java.util.Calendar;

class ConnectionObject 
{
	private boolean busy;
	private String connectionId;
	private DDATcp ddaConnection;
	private long expiryTimeMillis;
	private int lifetimeSecs;
	
	public ConnectionObject (DDATcp connection, String connectionId, int lifetimeSecs) 
	{
		ddaConnection = connection;
		this.lifetimeSecs = lifetimeSecs;
		this.connectionId = connectionId;
		// initialise the expiry time
		resetExpiry();
	}

	public void clear ()
	{
		ddaConnection = null;
	}
	public String getConnectionId()
	{
		return connectionId;
	}
	
	public DDATcp getDDAConnection() 
	{
		return ddaConnection;
	}

	public String getExpiryTime ()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis (expiryTimeMillis);
		return cal.getTime().toString();
	}
	
	public boolean hasExpired()
	{
		Calendar cal = Calendar.getInstance();
		// Counts as expired once the current time reaches the deadline, so a lifetime of 0 is
		// expired at once.
		if (cal.getTimeInMillis() < expiryTimeMillis) return false;
		else return true;
	}

	public boolean isBusy()
	{
		return busy;
	}
	
	public void resetExpiry ()
	{
		// expire in lifetimeSecs seconds
		Calendar cal = Calendar.getInstance();
		// Seconds become milliseconds here; for example, 30 adds 30000 ms to the current time.
		cal.add(Calendar.MILLISECOND, lifetimeSecs*1000);
		expiryTimeMillis = cal.getTimeInMillis();
	}
	
	public void setBusy (boolean state)
	{
		busy = state;
	}

}
