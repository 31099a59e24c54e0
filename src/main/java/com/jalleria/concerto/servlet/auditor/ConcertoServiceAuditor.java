package com.jalleria.concerto.servlet.auditor;

import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.servlet.script.ScriptRequestInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ServletResourceHogVisitor;
import com.jalleria.concerto.xa.XAContext;

/**
 * Implementation of the ServiceAuditorInterface for Concerto
 *
 */
public class ConcertoServiceAuditor
		implements ServiceAuditorInterface
{
	/**
	 * The Request object
	 */
	protected ScriptRequestInterface req;
	/**
	 * The context object
	 */
	protected XAContext context;

	/**
	 * Initialised the audotor object
	 *
	 * @param req the http request
	 * @param context the context
	 */
	public ConcertoServiceAuditor(final ScriptRequestInterface req, final XAContext context)
	{
		// Either argument may be null; each public getter checks its field before use.
		this.req = req;
		this.context = context;
	}

	/**
	 * Discard the object
	 */
	public void discard()
	{
		// After this the string getters return an empty string rather than failing.
		req = null;
		context = null;
	}

	/**
	 * @return the req.getPathInfo() value otherwise ""
	 */
	public String getPathInfo()
	{
		String result = "";

		// A missing request and a null value from it both become an empty string, so callers never
		// get null here.
		if (req != null)
		{
			result = req.getPathInfo();
			if (result == null)
			{
				result = "";
			}
		}

		return result;
	}

	/**
	 * @return the req.getRemoteHost() value otherwise ""
	 */
	public String getRemoteHost()
	{
		String result = "";

		if (req != null)
		{
			result = req.getRemoteHost();
			if (result == null)
			{
				result = "";
			}
		}

		return result;
	}

	/**
	 * @return the req.getRequestURI() value otherwise ""
	 */
	public String getRequestURI()
	{
		String result = "";

		if (req != null)
		{
			result = req.getRequestURI();
			if (result == null)
			{
				result = "";
			}
		}

		return result;
	}

	/**
	 * @return the resource hog data otherwise null
	 */
	protected ESRunObject getResourceHogInfo()
	{
		ESRunObject esse = null;

		// Called only after getResourceHogs has checked that context is not null.
		ResourceFreeInterface[] resources = context.getResourceHogs();
		if (resources != null)
		{
			ServletResourceHogVisitor visit = new ServletResourceHogVisitor();
			// Sized for every resource, but only visitable ones are stored, packed from index 0 by
			// indx. With three resources and one visitable, only index 0 is filled.
			ESArrayAccessInterface ararys = context.newArray(resources.length);
			int indx = 0;
			for (int loop = 0; loop < resources.length; ++loop)
			{
				if (resources[loop] instanceof ResourceHogVisitableInterface)
				{
					ResourceHogVisitableInterface vst = (ResourceHogVisitableInterface)resources[loop];
					ESObject infoao = new ESObject(vst.accept(visit), context);
					ararys.put(indx, infoao);
					++indx;
				}
			}
			esse = ararys;
		}
		return esse;
	}

	/**
	 * Get all the resource hogs
	 *
	 * @return the resource hog data otherwise null
	 */
	public ESRunObject getResourceHogs()
	{
		ESRunObject esse = null;

		// With no context, an empty ESObject is returned instead of the hog array.
		if (context != null)
		{
			esse = getResourceHogInfo();
		}
		else
			esse = new ESObject(context);

		return esse;
	}

	/**
	 * @return the context.getScriptPath() value otherwise ""
	 */
	public String getScriptPath()
	{
		String result = "";

		// Same rule as the request getters: a null context or a null path both give an empty
		// string.
		if (context != null)
		{
			result = context.getScriptPath();
			if (result == null)
			{
				result = "";
			}
		}

		return result;
	}

	/**
	 * Set the context object
	 *
	 * @param context the context
	 *
	 */
	public void setContext(final XAContext context)
	{
		this.context = context;
	}

	/**
	 * Set the http request
	 *
	 * @param req the http request
	 *
	 */
	public void setRequest(final ScriptRequestInterface req)
	{
		this.req = req;
	}
}
