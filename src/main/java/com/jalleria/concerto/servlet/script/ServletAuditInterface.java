package com.jalleria.concerto.servlet.script;

/**
 * A Generic Interface to allow populating of statistical auditing for any 
 * ConcertoServlet objects.
 */
public interface ServletAuditInterface {

	/**
	 * A Simple method to return the time this servlet has been running in 
	 * milliseconds. For a servlet its this amount of time it has been loaded
	 * or reloaded.<BR>
	 * E.g. System.currentTimeMillis - startTime.
	 * @return a long representing number of milliseconds that this servlet
	 * has been running.
	 */
	public long getUptime();
	
	/**
	 * @return the expiry time of this servlet.
	 */
	public long getExpiryTime();
	
	/**
	 * Returns the count of Aborts that have been experienced per servlet.
	 * @return A long indicating the count of aborted page requests.
	 */
	public long getAbortedCount();
	
	/**
	 * Returns the count of page requests for which Runtime Errors were 
	 * received by this Servlet.<BR>
	 * Note that this may or maynot indicate that this has been anticipated or
	 * caused by the programmer.
	 * @return a long indicating the count of runtime errors on this servlet
	 * since startup/reload.
	 */
	public long getRuntimeErrorCount();
	
	/**
	 * Returns the count of page requests for which Load Errors were 
	 * received by this Servlet.<BR>
	 * @return a long indicating the count of load errors on this servlet
	 * since startup/reload.
	 */
	public long getLoadErrorCount();
	
	/**
	 * Returns the count of page requests for which Not Found Errors 
	 * requests were received by this Script Servlet.<BR>
	 * @return a long indicating the count of pages not found requests on 
	 * this servlet since startup/reload.
	 */
	public long getNotFoundCount();
	
	/**
	 * Returns the access count for this servlet class, every page requested
	 * from this server is counted here.
	 * @return a long indicating the total page requests made to this servlet
	 * since startup / reload.
	 */
	public long getAccessCount();
	
}
