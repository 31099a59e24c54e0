package com.jalleria.concerto.servlet.auditor;

import com.jalleria.concerto.servlet.script.ScriptRequestInterface;
import com.jalleria.concerto.xa.XAContext;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implementation of the ServiceAuditorListInterface for Concerto
 *
 */
public class ConcertoServiceAuditorList
		implements ServiceAuditorListInterface
{
	/**
	 * The list of auditors
	 */
	protected Hashtable auditorsList = new Hashtable();
	/**
	 * Are we auditing
	 */
	protected boolean isAuditing = true;

	/**
	 * Add a new auditor to the list
	 *
	 * @param req          the http request
	 * @param context      the context
	 *
	 * @return the new auditor object
	 */
	public ServiceAuditorInterface createAuditor(final ScriptRequestInterface req, final XAContext context)
	{
		ConcertoServiceAuditor auditor = new ConcertoServiceAuditor(req, context);
		// Keyed by thread name, so each name holds one auditor. A second call on the same thread
		// replaces the first. Java does not require thread names to be unique.
		auditorsList.put( Thread.currentThread().getName(), auditor);
		return auditor;
	}

	/**
	 * @return the available audotors
	 */
	public Enumeration getAuditors()
	{
		// Order follows the Hashtable, not the order of creation.
		return auditorsList.elements();
	}

	/**
	 * @return the number of auditors
	 */
	public int getAuditorsCount()
	{
		return auditorsList.size();
	}

	/**
	 * @return true if we are auditing otherwise false
	 */
	public boolean isAuditing()
	{
		return isAuditing;
	}

	/**
	 * Remove an auditor from the list
	 *
	 */
	public void removeAuditor()
	{
		// Must run on the thread that called createAuditor, because the key is the current
		// thread's name.
		if ((auditorsList != null) && (auditorsList.size() > 0))
		{
			auditorsList.remove(Thread.currentThread().getName());
		}
	}

	/**
	 * Are we auditing
	 *
	 * @param isAuditing true if we are auditing
	 */
	public void setIsAuditing(final boolean isAuditing)
	{
		// Only stores the flag; createAuditor does not read it.
		this.isAuditing = isAuditing;
	}
}
