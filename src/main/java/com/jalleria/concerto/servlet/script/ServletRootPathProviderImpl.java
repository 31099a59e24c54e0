package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.xa.RootPathProviderInterface;

import javax.servlet.ServletContext;

/**
 * Implementation of the RootPathProviderInterface for Servlets
 */
public class ServletRootPathProviderImpl extends RootPathProviderImpl implements RootPathProviderInterface {

	protected static final String ROOTPATH = "/";
	
	protected ServletContext servletContext;
	
	public ServletRootPathProviderImpl(String rootPath, ServletContext servletContext) {
		super();
		setRootPath(rootPath, servletContext);
	}
	
	/**
	 * Sets the RooPath.
	 * @param rootPath The root path to set, if this is not set then will try
	 * to retrieve the path from the ServletContext.
	 */
	protected void setRootPath(String rootPath, ServletContext servletContext) {
		this.servletContext = servletContext;
		// A null or empty rootPath is ignored, so the context is consulted instead.
		if (rootPath != null && !"".equals(rootPath)) {
			setRootPath(rootPath);
		}
		// The fallback runs only while no root path is set. getRealPath may return null, for
		// example when the application is not unpacked.
		if (this.rootPath == null && servletContext != null) {
			setRootPath(servletContext.getRealPath(ROOTPATH));
		}
	}
}
