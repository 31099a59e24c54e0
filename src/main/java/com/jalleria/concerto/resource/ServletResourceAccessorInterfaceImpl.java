package com.jalleria.concerto.resource;

import java.io.InputStream;

import javax.servlet.ServletContext;

/**
 * A Servlet resource accessor that also allows access to the OS filesystem when the filepath begins with "//" (OSResourceAccessor.OS_ROOT_INDICATOR)<BR/>
 *
 * Servlet 2.2 API can only access resources below the root directory of the servlet launching the class. Attempts to access resources
 *
 * outside this directory will return null when using ServletContext methods both getResourceAsStream and getRealPath.<BR/>
 *
 * This class makes use of the "//" prefix to resources initiate access to the OS resources.<BR/>
 *
 *
 */
public class ServletResourceAccessorInterfaceImpl extends OSResourceAccessor implements ResourceAccessorInterface
{
	protected ServletContext servletContext = null;

	/**
	 * Throws on a null context, so servletContext is never null once built.
	 */
	public ServletResourceAccessorInterfaceImpl(ServletContext servCont){
		this.setServletContext(servCont);
	}

	public String getRealPath(String url){
		String filePath = null;

		// Rooted urls skip the ServletContext, which returns null for resources outside the
		// application root.
		if(this.isOSRootReference(url)){
			filePath = super.getRealPath(url);
		}else{
			// Other paths are resolved by the container, which may give null.
			filePath = this.servletContext.getRealPath(url);
		}

		return filePath;
	}

	public InputStream getResourceAsStream(String url){
		InputStream is = null;

		if(this.isOSRootReference(url)){
			is = super.getResourceAsStream(url);
		}else{
			is = this.servletContext.getResourceAsStream(url);
		}

		return is;
	}

	public ServletContext getServletContext(){
		return this.servletContext;
	}

	/**
	 * A null argument throws and leaves the current context unchanged.
	 */
	public void setServletContext(ServletContext servCont){
		if(servCont != null){
			this.servletContext = servCont;
		}else{
			throw new RuntimeException("Unable to set null ServletContext");
		}
	}
}
