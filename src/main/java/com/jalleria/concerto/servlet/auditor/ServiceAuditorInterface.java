package com.jalleria.concerto.servlet.auditor;

import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.servlet.script.ScriptRequestInterface;
import com.jalleria.concerto.xa.XAContext;

/**
 * Interface for auditing operation
 *
 */
public interface ServiceAuditorInterface
{
	/**
	 * Discard the object
	 */
	public void discard();

	/**
	 * @return the req.getPathInfo() value otherwise ""
	 */
	public String getPathInfo();

	/**
	 * @return the req.getRemoteHost() value otherwise ""
	 */
	public String getRemoteHost();

	/**
	 * @return the req.getRequestURI() value otherwise ""
	 */
	public String getRequestURI();

	/**
	 * Get all the resource hogs
	 *
	 * @return the resource hog data otherwise null
	 */
	public ESRunObject getResourceHogs();

	/**
	 * @return the context.getScriptPath() value otherwise ""
	 */
	public String getScriptPath();

	/**
	 * Set the context object
	 *
	 * @param context the context
	 *
	 */
	public void setContext(XAContext context);

	/**
	 * Set the http request
	 *
	 * @param req the http request
	 *
	 */
	public void setRequest(ScriptRequestInterface req);

	/**
	 * Basic display
	 */
	public String toString();
}
