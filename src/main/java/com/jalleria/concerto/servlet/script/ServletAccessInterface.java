package com.jalleria.concerto.servlet.script;

/**
 * A space to store temporary data about requests to the ConcertoServlet.
 */
public interface ServletAccessInterface {

	/**
	 * Returns if the request that owns this object has expired or not.<BR>
	 * This is the request to the Concerto Servlet as a whole, not just a 
	 * virtually created application.<BR>
	 * <BR>
	 * This can be used to stop applications / pages that are blocking a 
	 * request (e.g. on <code>Socket.accept()</code>).<BR>
	 * <BR>
	 * It is upto the individual pages to honour this expiry function 
	 * themselves.<BR>
	 * 
	 * @return Returns true if this request has expired.
	 */
	public boolean isExpired();
	
	/**
	 * Set the expired field of this object, which the isExpired()
	 * method will then return.
	 * @param expired Sets whether this request is expired or not.
	 */
	public void setExpired(boolean expired);
}
