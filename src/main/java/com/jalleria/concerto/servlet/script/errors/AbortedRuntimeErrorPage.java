/*
 * Renders the built-in page for an aborted page run, replacing the built-in page inherited from
 * RuntimeErrorPage. The constructor just passes every argument up to that superclass.
 */
package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.servlet.script.ExecutionException;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AbortedRuntimeErrorPage extends RuntimeErrorPage {

	public AbortedRuntimeErrorPage(	ExecutionException exception,
									long sysErrorPageLimit, 
									String customErrorTemplate, 
									GenericServlet servlet,
									HttpServletRequest request, 
									HttpServletResponse response, 
									String requestUri) {
		
		super(exception, sysErrorPageLimit, customErrorTemplate, servlet, request, response, requestUri);
	}

	/* (non-Javadoc)
	 * @see com.jalleria.concerto.servlet.script.errors.RuntimeErrorPage#sendBuiltInPage(boolean)
	 */
	protected void sendBuiltInPage(boolean generatingErrorPage) {
		
		// The content type is set before getWriter so the text goes out as HTML. A failure in
		// either call, or in any write, drops into the catch below.
		try {
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			
			// True means the failing page was itself producing the aborted error page, so both
			// headings come before the message.
			if (generatingErrorPage) {
				out.println("<h2>Aborted Page Error generating aborted error page.</h2>");
				out.println("<p>Generating the aborted error page has taken too long and the process terminated.</p>");
				out.println("<br>");
				
				out.println("<h2>Page requested generating original error:</h2>");
			} else {
				out.println("<h2>An error has occured running a page.</h2>");
			}
			out.println("<br>");
			out.println("<p>Error Message: " + getExceptionMsg());
			
		} catch(Exception e) {
			// Falls back to a bare 500 status. If that also throws, for instance because output is
			// already committed, the error is dropped.
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch(Exception e2) {
				
			}
		}
	}
	
	
}
