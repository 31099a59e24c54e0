package com.jalleria.concerto.servlet.script.errors;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extension of the ErrorPage that also holds the requestURI.<br>
 * <br>
 * There are sub-classes of this RequestURIErrorPage that have built-in<br>
 * pages to handle when the configured error page can not be sent, e.g.<br>
 * LoadErrorPage<br>
 * While they do not have configured uris in this case, they do configure<br>
 * the requested uri into the default built-in pages.
 */
public abstract class RequestURIErrorPage extends ErrorPage {

	// The request URI
	protected String requestURI = "";
	
	public RequestURIErrorPage(	String uri,
								GenericServlet servlet,
								HttpServletRequest request,
								HttpServletResponse response,
								String requestUri) {
		
		super(uri, servlet, request, response);
		
		// The "" default is always overwritten here, so a null requestUri leaves the field null.
		// This is the originally requested URI, kept apart from the configured error page uri.
		setRequestURI(requestUri);
	}
	
	/**
	 * @return Returns the requestURI.
	 */
	public String getRequestURI() {
		return requestURI;
	}

	/**
	 * @param requestURI The requestURI to set.
	 */
	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

}
