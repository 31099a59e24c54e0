package com.jalleria.concerto.servlet.auditor;

import com.jalleria.concerto.servlet.script.ScriptRequestInterface;
import com.jalleria.concerto.xa.XAContext;

import java.util.Enumeration;

/**
 * Interface for a list of auditor objects
 *
 */
public interface ServiceAuditorListInterface
{
	/**
	 * Add a new auditor to the list
	 *
	 * @param req          the http request
	 * @param context      the context
	 *
	 * @return the new auditor object
	 */
	public ServiceAuditorInterface createAuditor(ScriptRequestInterface req, XAContext context);

	/**
	 * @return the available auditors
	 */
	public Enumeration getAuditors();

	/**
	 * @return the number of auditors
	 */
	public int getAuditorsCount();

	/**
	 * @return true if we are auditing otherwise false
	 */
	public boolean isAuditing();

	/**
	 * Remove an auditor from the list
	 *
	 */
	public void removeAuditor();

	/**
	 * Are we auditing
	 *
	 * @param isAuditing true if we are auditing
	 */
	public void setIsAuditing(boolean isAuditing);
}
