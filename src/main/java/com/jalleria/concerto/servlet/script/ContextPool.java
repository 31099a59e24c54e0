package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.cache.script.RunInterfaceSourceInterface;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.RootPathProviderInterface;
import com.jalleria.concerto.xa.TemporaryDirectoryProviderInterface;
import com.jalleria.concerto.xa.XAContext;

import java.util.ArrayList;

/**
 * A pool of XAContext objects.  Objects in the pool can be used concurrently.
 * In a threaded environment, the number of contexts created depends on the
 * number of threads that request one at a time.
 *
 */
public class ContextPool
implements ContextProviderInterface
{
	protected RunInterfaceSourceInterface cache;
	protected EncodingsResourceInterface encResIntf;
	protected ArrayList contexts = new ArrayList();
	protected RootPathProviderInterface rootPathProvider;
	protected ResourceAccessorInterface resourceAccessor;
	protected TemporaryDirectoryProviderInterface tmpDirProviderIntf;

	/**
	 * Convenience constructor to create the pool without a resource accessor.
	 *
	 * @param cache the compiled object cache to give contexts
	 */
	public ContextPool(RunInterfaceSourceInterface cache)
	{
		this(cache, null);
	}

	/**
	 * Constructs a pool of contexts with the given compiled object cache and
	 * resource accessor.  All contexts in the pool use the same one cache and
	 * accessor.
	 *
	 * @param cache the compiled object cache to give contexts
	 * @param resourceAccessor the resource accessor to give contexts
	 */
	public ContextPool(RunInterfaceSourceInterface cache, ResourceAccessorInterface resourceAccessor)
	{
		this.cache = cache;
		this.resourceAccessor = resourceAccessor;
	}

	/**
	 * Adds another context to the pool which is initially not in use.
	 */
	protected void addContext()
	{
		// A new context is fully configured before it is added, so no caller can grab it half set
		// up.
		XAContext newContext = new FragContext(cache, resourceAccessor);
		newContext.setTemporaryDirectoryProvider(tmpDirProviderIntf);
		newContext.setRootPathProvider(rootPathProvider);
		newContext.setEncodingsResourceInterface(this.encResIntf);
		// Access to the list is guarded by locking the list itself, not the pool.
		synchronized (contexts)
		{
			contexts.add(newContext);
		}
	}

	/**
	 * Removes all contexts from the pool.  This may terminate processes that
	 * are using the contexts and should only be called when it is safe to do so.
	 */
	synchronized public void clearContextPool()
	{
		// Each context is reset first, which releases its in-use flag and clears its fragment
		// cache, before the list is emptied.
		for (int loop = 0; loop < getContextCount(); ++loop)
		{
			((XAContext)contexts.get(loop)).reset();
		}
		contexts.clear();
		contexts = null;
	}

	/**
	 * Retrieves a context from the pool and marks it in use so that no other
	 * user can retrieve it.  The context must be released after use by the
	 * user for reuse by calling XAContext.reset().  If no existing contexts
	 * are available, a new context is added to the pool and returned.
	 *
	 * @return the unused context that was retrieved
	 */
	public XAContext getContext()
	{
		FragContext context = null;
		synchronized (contexts)
		{
			for (int loop = 0; loop < contexts.size(); ++loop)
			{
				FragContext testContext = ((FragContext)contexts.get(loop));
				// grab() is an atomic test-and-set, so two threads can never take the same
				// context.
				if (testContext.grab())
				{
					// A context created before the last setRootPathProvider call picks up the
					// current provider here, when it is next taken.
					if (testContext.requiresRPPUpdate())
					{
						testContext.setRootPathProvider(rootPathProvider);
					}
					context = testContext;
					break;
				}
			}
		}
		if (context != null)
		{
			return context;
		}
		// Another thread may grab the new context first; the retry then finds no free one and adds
		// another, so the pool grows until a grab succeeds.
		addContext();
		return getContext();
	}

	/**
	 * @return the number of contexts in the pool
	 */
	public int getContextCount()
	{
		return contexts.size();
	}

	/**
	 * @return the root path provider to set on all contexts
	 */
	public RootPathProviderInterface getRootPathProvider()
	{
		return rootPathProvider;
	}

	/**
	 * Sets the root path provider to use for all contexts
	 *
	 * @param rootPathProvider
	 */
	public void setRootPathProvider(RootPathProviderInterface rootPathProvider)
	{
		this.rootPathProvider = rootPathProvider;
		// Existing contexts are only flagged here; the provider is applied when each context is
		// next taken in getContext.
		for (int loop = 0; loop < contexts.size(); ++loop)
		{
			((FragContext)contexts.get(loop)).updateRPP = true;
		}
	}

	/**
	 * Set the temporary path provider to use for all contexts
	 *
	 * @param tmpDirProviderIntf the temporary path provider
	 */
	public void setTemporaryDirectoryProviderInterface(TemporaryDirectoryProviderInterface tmpDirProviderIntf)
	{
		this.tmpDirProviderIntf = tmpDirProviderIntf;
	}


	public void setEncodingsResourceInterface(EncodingsResourceInterface encResIntf)
	{
		this.encResIntf = encResIntf;
	}
}
