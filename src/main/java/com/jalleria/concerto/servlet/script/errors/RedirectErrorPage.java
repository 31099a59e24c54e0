/*
 * Builds the error page for a failed redirect, keeping the RedirectException whose filename is the
 * target. ErrorPage.sendError drives it. A request for the configured page itself gets the
 * built-in page in its generating-error form. Otherwise createErrorPageUri feeds
 * sendConfiguredPage, and a PageSendException there falls back to the built-in page.
 */
package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.es.objectmodel.esglobal.GlobalObject;
import com.jalleria.concerto.xa.RedirectException;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to represent an error with Redirections.
 */
public class RedirectErrorPage extends ErrorPage {

	protected RedirectException redirect = null;
	
	public RedirectErrorPage(	RedirectException redirect,
								String uri,
								GenericServlet servlet,
								HttpServletRequest request,
								HttpServletResponse response) {
		super(uri, servlet, request, response);
		
		setRedirect(redirect);
	}
	
	/**
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#createErrorPageUri()
	 */
	protected String createErrorPageUri() {
		// With uri "/err.jsp" and target "/next.jsp", the string "/err.jsp?redirect=/next.jsp" is
		// built and passed whole to EncodeURI. redirect must already be set, since it is
		// dereferenced here.
		return GlobalObject.EncodeURI(getUri() + "?redirect=" + redirect.getFilename());
	}

	/**
	 * @return Returns the redirect.
	 */
	public RedirectException getRedirect() {
		return redirect;
	}

	/** Determine if the requested path is the same as the configured path.
	 *  (i.e. it the original error page)
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#isConfiguredUri()
	 */
	protected boolean isConfiguredUri() {
		// getRequestedPath takes pathInfo, or servletPath when that is null. So a request for
		// "/err.jsp" with uri "/err.jsp" counts as the error page itself.
		return getRequestedPath().equals(getUri());
	}
	/**
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#sendBuiltInPage()
	 */
	protected void sendBuiltInPage(boolean generatingErrorPage) {
		
        try {
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            
			if (generatingErrorPage) {
				out.println("<h2>Error generating redirect error page</h2>");
				out.println("<p>An error has occured generating the configured redirect error page " + getUri() + "</p>");
				out.println("<br>");
				out.println("<h2>Page requested generating original error:</h2>");
			} else {
				out.println("<h2>An error has occured redirecting to a URL.</h2>");
			}
            out.println("<br>");
			// A failure here, such as a null redirect, is caught below and turned into a 500
			// status.
			out.println("<p>Target Url: " + redirect.getFilename());
			
        } catch(Exception e) {
            try {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch(Exception e2) {

            }
        }
	}
	
	/**
	 * @param redirect The redirect to set.
	 */
	public void setRedirect(RedirectException redirect) {
		this.redirect = redirect;
	}
}
