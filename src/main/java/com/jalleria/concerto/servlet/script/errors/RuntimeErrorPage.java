/*
 * Builds the error response for a script that failed at run time, on top of the request-URI error
 * page base class. The constructor stamps the exception message with the current time in
 * milliseconds and the error number. That stamped text then feeds both the query string of the
 * configured error page URI and the fallback HTML page written straight to the response.
 */
package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.es.objectmodel.esglobal.GlobalObject;
import com.jalleria.concerto.servlet.script.ExecutionException;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RuntimeErrorPage extends RequestURIErrorPage {

	protected String exceptionMsg = null;

	public RuntimeErrorPage(ExecutionException e, long errorNo, String pageUri, GenericServlet servlet, HttpServletRequest request, HttpServletResponse response, String requestURI) {
		super(pageUri, servlet, request, response, requestURI);
		this.setExceptionMsg(e.getMessage(), errorNo);
	}

	protected String createErrorPageUri() {
		// Joins the configured URI, the stamped message and the request URI into one query string,
		// e.g. "/err.html?errmsg=1234-7: boom&uri=/app/p.xsp", then hands the whole string to
		// GlobalObject.EncodeURI.
		return GlobalObject.EncodeURI(getUri() + "?errmsg=" + getExceptionMsg() + "&uri=" + getRequestURI());
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	protected boolean isConfiguredUri() {
		// True when the path being requested is the configured error page itself.
		return (getRequestedPath().equals(getUri()));
	}

	protected void sendBuiltInPage(boolean errorGeneratingRuntimeErrorPage) {
		try {
			this.response.setContentType("text/html");

			PrintWriter servletResponseWriter = this.response.getWriter();
			// The flag picks the heading: true means the configured error page itself failed, so
			// its URI is shown as well.
			if (errorGeneratingRuntimeErrorPage) {
				servletResponseWriter.println("<h2>Runtime Error generating runtime error page.</h2>");
				servletResponseWriter.println(
						"<p>An error has occured generating the configured runtime error page " + getUri() + "</p>");
				servletResponseWriter.println("<br>");
				servletResponseWriter.println("<h2>Page requested generating original error:</h2>");
			} else {
				servletResponseWriter.println("<h2>An error has occured running a page.</h2>");
			}
			servletResponseWriter.println("<br>");
			servletResponseWriter.println("<p>Error Message: " + escapeHtml(getExceptionMsg()));
		} catch (Exception ex) {
			try {
				this.response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (Exception ex2) {
			}
		}
	}

	/**
	 * Escapes HTML special characters so the text can be written into the page safely
	 */
	private static String escapeHtml(String text) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		String value = String.valueOf(text);
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	public void setExceptionMsg(String msg, long errorNo) {
		// Example: error number 7 and message "x is undefined" give "<millis>-7: x is undefined".
		exceptionMsg = String.valueOf(System.currentTimeMillis()) + "-" + errorNo + ": " + msg;
	}

}
