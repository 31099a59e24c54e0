package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.es.objectmodel.esglobal.GlobalObject;
import com.jalleria.concerto.resource.NotFoundException;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The client has requested a page which no longer exists or has never existed
 */
public class NotFoundErrorPage extends ErrorPage {

	/**
	 * Reference to the exception signifying this
	 */
	protected NotFoundException notFoundException = null;

	/**
	 * Construct a new {@see NotFoundErrorPage} instance
	 * 
	 * @param uri
	 *            The ConCerto application configured uri for this page
	 * @param servlet
	 *            The current ConCerto servlet
	 * @param notFoundException
	 *            The NotFoundException captured for the requested page which
	 *            does not exist
	 * @param request
	 *            The original client request
	 * @param response
	 *            The response that needs to be sent
	 */
	public NotFoundErrorPage(String uri, GenericServlet servlet, NotFoundException notFoundException,
			HttpServletRequest request, HttpServletResponse response) {

		super(uri, servlet, request, response);
		// Most methods dereference notFoundException, so it must not be null.
		setNotFoundException(notFoundException);
	}

	/**
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#createErrorPageUri()
	 */
	protected String createErrorPageUri() {
		// The whole uri including the message is encoded, e.g. "/nf.html?msg=" followed by the
		// exception message.
		return GlobalObject.EncodeURI(getUri() + "?msg=" + notFoundException.getMessage());
	}

	protected boolean isConfiguredUri() {
		// True when the not-found message ends with the configured uri.
		return notFoundException.getMessage().endsWith(getUri());
	}

	/**
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#sendBuiltInPage(..)
	 */
	protected void sendBuiltInPage(boolean generatingErrorPage) {

		// Set the content type of the response
		response.setContentType("text/html");

		try {
			PrintWriter out = response.getWriter();
			out.println("<h2>Requested page was not found</h2><br>");
			// A null path info is appended as the text "null".
			out.println("<p>Requested URI " + LoadErrorPage.escapeHtml(request.getContextPath() + request.getServletPath() + request.getPathInfo()) + "</p>");

			if (notFoundException != null) {
				out.println("<p>Message " + notFoundException.getMessage() + "</p>");
			}

		} catch (Exception e) {
			try {
				// The fallback here is 404, unlike the 500 the other error pages send.
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
			} catch (Exception e2) {
				// can't do anything
			}
		}
	}

	/**
	 * @param notFoundException
	 *            The notFoundException to set.
	 */
	public void setNotFoundException(NotFoundException notFoundException) {
		this.notFoundException = notFoundException;
	}
}
