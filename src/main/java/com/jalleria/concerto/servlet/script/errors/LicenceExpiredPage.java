package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.es.objectmodel.esglobal.GlobalObject;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Concrete class to send a generated error page for LicenceExpired 
 */
public class LicenceExpiredPage extends ErrorPage {

	/**
	 * The ConCerto servlet info, shown as the footer of the built in page
	 */
	private String servletInfo;
	
	/**
	 * Construct a new {@see LicenceExpiredPage} instance
	 * @param uri The ConCerto application configured uri for this page
	 * @param servlet The current ConCerto servlet
	 * @param request The request causing this error page to be needed
	 * @param response The response to be sent
	 */
	public LicenceExpiredPage(	String uri,
								GenericServlet servlet,
								HttpServletRequest request,
								HttpServletResponse response,
								String servletInfo) {
		
		super(uri, servlet, request, response);
		
		this.servletInfo = servletInfo;
    }

    /**
     * Creates the error page uri by encoding the configured uri.
     * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#createErrorPageUri()
     */
    protected String createErrorPageUri() {

		return GlobalObject.EncodeURI(getUri());    	
    }

    /* (non-Javadoc)
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#isConfiguredUri()
	 */
	protected boolean isConfiguredUri() {
		// The error page itself is being requested when context path plus configured uri equals
		// the request URI, e.g. "/app" + "/expired.html" against "/app/expired.html".
		return (request.getContextPath() + getUri()).equals(request.getRequestURI());
	}

	/**
     * Send the Built in LicenceExpired Error Page to the client
     */
    protected void sendBuiltInPage(boolean generatingErrorPage) {
    	
        try {
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            
			// When set, a short message about failing to generate the error page replaces the
			// licence text.
			if (generatingErrorPage) {
				out.println("<h2>Error generating error page.</h2>");
				out.println("<p>An error has occured generating the Licence Expired page</p>");
			} else {
	            out.println("<h2>The Concerto Licence Has Expired.</h2>");
	            
	            out.println("<p>If you require a longer licence page please email ");
	            out.println("<a href='mailto:support@vendor.example'>Concerto Pre Sales Support</a></p>");
	            out.println("<hr>");
				out.println("<i>" + servletInfo + "</i>");
			}
            
        } catch(Exception e) {
            // If writing the page fails, a bare 500 is sent instead; a failure there is ignored
            // because nothing more can be sent.
            try {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch(Exception e2) {

            }
        }
    }
}
