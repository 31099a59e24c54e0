package com.jalleria.concerto.servlet.script.errors;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class for the handling of ConCerto Error pages<br>
 * It is expected that any subclass will handle building the URI of the error page.<br>
 * If unable to build an error page, and the uri is not configured (instance of built 
 * in page), then ConCerto will attempt to call the sendBuiltInPage method<br>
 * If unable to build a configured error page, will attempt to send the error page 
 * using the sendBuiltInPage method, and will fail nicely to inform an error has occured<br>
 */
public abstract class ErrorPage {

	// The ConCerto configured Error Page to send
	protected String uri = null;
	
	// ConCerto servlet parts required to construct the error pages.
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected GenericServlet servlet = null;
	
	// If the error page will be included rather than forwarded
	protected boolean doInclude = false;			

	/**
	 * Construct an error page object
	 * @param uri The URI of the ConCerto error page to send
	 * @param servlet The ConCerto servlet to send this error page
	 * @param request The request causing this action
	 * @param response The response object to be sent
	 */
	public ErrorPage(	String uri,
						GenericServlet servlet,
						HttpServletRequest request,
						HttpServletResponse response) {
		// Defaults to forwarding rather than including.
		this(false, uri, servlet, request, response);
	}
	
	/**
	 * Construct an error page object
	 * @param uri The URI of the ConCerto error page to send
	 * @param servlet The ConCerto servlet to send this error page
	 * @param request The request causing this action
	 * @param response The response object to be sent
	 */
	public ErrorPage(	boolean doInclude,
						String uri,
						GenericServlet servlet,
						HttpServletRequest request,
						HttpServletResponse response) {
		super();
		
		setUri(uri);
		setRequest(request);
		setResponse(response);
		setServlet(servlet);
		setDoInclude(doInclude);
	}
	
	/**
	 * Each subclass is expected to build its own error page URI
	 * This method will be called by the sendConfiguredPage method.
	 * @return A string, the URI of the error page to forward/include.
	 */
	protected abstract String createErrorPageUri();
	
	/**
	 * Standard footer to be appened to an error page
	 * @param out The output stream to write to
	 */
	protected void footer(PrintWriter out) {
		out.println("<hr>");
		// Requires a non-null servlet. Within sendError, any exception here is swallowed by the
		// caller.
		out.println("<i>" + servlet.getServletInfo() + "</i>");
	}

	/**
	 * Get the doInclude property, whether error page will be included or forwarded.<br>
	 * If true, get an include when calling <code>sendConfiguredPage</code><br>
	 * @return Returns the doInclude.
	 */
	public boolean getDoInclude() {
		return doInclude;
	}

	/**
	 * Get the request causing this action to be undertaken
	 * @return Returns the request.
	 */
	public HttpServletRequest getRequest() {
		return request;
	}
	
	/**
	 * Get the path used to reach this page (minus context and servlet)
	 * @return String representation of the local path
	 */
	protected String getRequestedPath() {
		
		String reqPath = "";
		
		if (request != null) {
			// getPathInfo is null for extension or exact-path mappings, so the servlet path is
			// used instead. With no request, "" is returned.
			reqPath = request.getPathInfo();
			if (reqPath == null) {
				reqPath = request.getServletPath();
			}
		}
		return reqPath;
	}

	/**
	 * Get the response object which is to be written to.
	 * @return Returns the response.
	 */
	public HttpServletResponse getResponse() {
		return response;
	}

	/**
	 * Get a reference to the ConCerto servlet making this request.
	 * @return Returns the servlet.
	 */
	public GenericServlet getServlet() {
		return servlet;
	}

	/**
	 * Get the URI of the configured error page
	 * @return Returns the uri.
	 */
	public String getUri() {
		return uri;
	}
	
	/**
	 * Is the URI not built into ConCerto (i.e. not a built in page)
	 * @return A Boolean, true if it is not built into ConCerto
	 */
	protected abstract boolean isConfiguredUri();

	/**
	 * For Error pages that are built into the Product (no configured uri),<br> 
	 * ConCerto can call this method if an error occures sending a configured error page,<br>
	 * or if it is called from this abstract base class(no configured uri).
	 */
	protected abstract void sendBuiltInPage(boolean generatingErrorPage);
	
	/**
	 * Used to send a configured error page. The procedure is to construct the uri of the
	 * configured error page, and then to send this configured error page<br>
	 * to the client using the request dispatcher, either as an include or a forward.
	 * @throws PageSendException The configured uri of this error page
	 * could not be established for some reason
	 */
	protected void sendConfiguredPage()
			throws PageSendException {
		
		// This local shadows the uri field. Subclasses usually derive it from that field.
		String uri = createErrorPageUri();
		
		// Not possible to determine error page uri - unexpected error.
		// Throw exception, hopefully will be able to send default error page.
		if (uri == null) {
			throw new PageSendException("Failed to determine error page uri");		
		}
		
		// Get a request dispatcher for this uri.
		RequestDispatcher rd = servlet.getServletContext().getRequestDispatcher(uri);
		
		if (rd != null) {
			try {
				// A forward throws once the response is committed. That exception is turned into a
				// PageSendException, so the built-in page is sent instead.
				if (doInclude) {
					rd.include(request, response);
				} else {
					rd.forward(request, response);
				}
				
			} catch(Exception e) {
				// The underlying exception is logged here because PageSendException carries only
				// its message.
				servlet.log("", e);
				throw new PageSendException(e.toString());
			}
			
		} else {
			throw new PageSendException("Failed to get request disptcher for error page " + uri);
		}
	}

	/**
	 * Builds and Sends the error page to display to the client
	 */
	public void sendError() {

		// If no configured uri, send the built in page
		if (getUri() == null) {
			// With no configured page, the built-in page is the only output.
			sendBuiltInPage(false);
		} else {

			// User configured Error Page, determine if it is built in to ConCerto first.
			if (isConfiguredUri()) {
				
				// It is, attempt to send the page, if error print built in footer of built in page
				sendBuiltInPage(true);
				// Reached when the failing request was for the configured error page itself.
				// Dispatching to it again would fail the same way, so the built-in page is written
				// with generatingErrorPage true, followed by the footer.
				try {
					footer(response.getWriter());
				} catch(Exception e) {
					// Apart from writing the footer, we do not care about this exception
				}
			} else {
				// Not a built in configured uri, attempt to send the configured page
				// If unable to send configured page, attempt to send the built in Error page.
				try {
					// Any failure to build the uri or dispatch falls back to the plain built-in
					// page. Output already written by an include is not undone.
					sendConfiguredPage();
				} catch(PageSendException pse) {
					// Send built in page
					sendBuiltInPage(false);
				}
			}
		}
	}

	/**
	 * @param doInclude The doInclude to set.
	 */
	public void setDoInclude(boolean doInclude) {
		this.doInclude = doInclude;
	}

	/**
	 * @param request The request to set.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * @param response The response to set.
	 */
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * @param servlet The servlet to set.
	 */
	public void setServlet(GenericServlet servlet) {
		this.servlet = servlet;
	}

	/**
	 * @param uri The uri to set.
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
}
