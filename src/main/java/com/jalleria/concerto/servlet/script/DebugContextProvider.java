/*
 * Supplies a new DebugFragContext on every request, rather than reusing pooled contexts as
 * ContextPool does. The cache, resource accessor, temporary directory provider and root path
 * provider are fixed at construction and are shared by every context it creates.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.cache.script.RunInterfaceSourceInterface;
import com.jalleria.concerto.debug.DebugFragContext;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.xa.RootPathProviderInterface;
import com.jalleria.concerto.xa.TemporaryDirectoryProviderInterface;
import com.jalleria.concerto.xa.XAContext;

public class DebugContextProvider implements ContextProviderInterface {
	protected RunInterfaceSourceInterface cache;
	protected ResourceAccessorInterface resourceAccessor;
	protected TemporaryDirectoryProviderInterface tmpDirProvider;
	protected RootPathProviderInterface rootPathProvider;

	public DebugContextProvider(RunInterfaceSourceInterface cache, ResourceAccessorInterface resourceAccessor,
						TemporaryDirectoryProviderInterface tmpDirProvider,
						RootPathProviderInterface rootPathProvider) {
		this.cache = cache;
		this.resourceAccessor = resourceAccessor;
		this.tmpDirProvider = tmpDirProvider;
		this.rootPathProvider = rootPathProvider;
	}

	/**
	 * Each call allocates a fresh context and keeps no reference to it, so nothing here tracks or
	 * releases contexts later.
	 */
	public XAContext getContext() {
		XAContext context = new DebugFragContext(cache, resourceAccessor);
		context.setTemporaryDirectoryProvider(tmpDirProvider);
		context.setRootPathProvider(rootPathProvider);
		return context;
	}
}
