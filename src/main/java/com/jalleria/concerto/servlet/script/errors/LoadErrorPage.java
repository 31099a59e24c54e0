package com.jalleria.concerto.servlet.script.errors;

import com.jalleria.concerto.es.objectmodel.esglobal.GlobalObject;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.servlet.script.PageLoadException;

import java.io.PrintWriter;

import javax.servlet.GenericServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An invalid script resource has been located for this request, whether it be due to:<br>
 * 1. Script Parse error<br>
 * 2. Page has references to non existant resources<br>
 */
public class LoadErrorPage extends RequestURIErrorPage {

	protected PageLoadException loadException = null;
	
	public LoadErrorPage(	PageLoadException loadException,
							String uri,
							GenericServlet servlet,
							HttpServletRequest request,
							HttpServletResponse response,
							String requestUri) {
		super(uri, servlet, request, response, requestUri);
		
		setLoadException(loadException);
	}

	/**
	 * Constructs an error message from the LoadException
	 * that generated this error page.<BR>
	 * If the LoadException had a parseError or an embedded
	 * Exception then this is bubbled up in preference over
	 * the LoadException's message.
	 * @return String the built errorMessage
	 */
	protected String buildErrMsg(){
		String errMsg = "";
		LoadException e = loadException.getLoadException();
		if (e != null) {
			if (e.hasParseException()) {
				errMsg = e.getParseException().getMessage();
			} else if (e.hasException()) {
				errMsg = e.getException().getMessage();
			} else if (e.hasMessage()) {
				errMsg = e.getMessage();
			}
		}
		return errMsg;
	}
	
	/**<pre>
	 * Create the error page uri.
	 * Constructs the uri of the configured Load Error Page, they are created with the following form.
	 * {uri}?realuri=/{context}/this/is/the/real/file.jsp&reqpath={requestURI}&errmsg={encoded message}
	 * 
	 * realuri -> the real path/uri of the error generating page.
	 * reqpath -> the requested uri.
	 * errmsg  -> the encoded error message.
	 *</pre>
	 * @return String The error page uri
	 */
	protected String createErrorPageUri() {
		
		String realUri = request.getContextPath() + (loadException.getRealUri() == null ? "" : loadException.getRealUri());
		String reqPath = getRequestURI();
		String errMsg  = GlobalObject.EncodeURI(buildErrMsg(), true);
		
		return 	getUri() + 
				"?realuri=" +
				realUri +
				"&reqpath=" +
				reqPath +
				"&errmsg=" +
				errMsg;
	}
	
	/**
	 * @return Returns the loadException.
	 */
	public PageLoadException getLoadException() {
		return loadException;
	}
	
	/** Is the original requested uri the configured uri
	 * @see com.jalleria.concerto.servlet.script.errors.ErrorPage#isConfiguredUri()
	 */
	protected boolean isConfiguredUri() {
		return getUri().equals(loadException.getRealUri());
	}
    
    protected void sendBuiltInPage(boolean generatingErrorPage) {
    	
        try {
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();
            String realUri;
            String reqPath;
            String errMsg;
            
			if (generatingErrorPage) {
				String generatingUri = buildErrMsg();
				out.println("<h2>Error generating error page.</h2>");
				out.println("<p>An error has occured generating the configured error page " + getUri() + "</p>");
				out.println("<p>" + generatingUri + "</p><br>");
				out.println("<h2>Page requested generating original error:</h2>");
			} else {
				out.println("<h2>An error has occured loading a page.</h2>");
			}
            out.println("<br>");
			
			// Get the error details from the parameters of the request for the error page, else from this load error
			realUri = request.getParameter("realuri") == null ? "" : request.getParameter("realuri");
			reqPath = request.getParameter("reqpath") == null ? "" : request.getParameter("reqpath");
			errMsg  = request.getParameter("errmsg") == null ? "" : request.getParameter("errmsg");
			if (!generatingErrorPage) {
				realUri = request.getContextPath() + (loadException.getRealUri() == null ? "" : loadException.getRealUri());
				reqPath = getRequestURI();
				errMsg  = buildErrMsg();
			}
			
			out.println("<p>Requested uri : " + escapeHtml(reqPath) + "</p>");
			out.println("<p>Uri Generating error : " + escapeHtml(realUri) + "</p>");
			out.println("<p>Error Message : " + escapeHtml(errMsg) + "</p>");
			
        } catch(Exception e) {
            try {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch(Exception e2) {

            }
        }
    }

	// Escapes request supplied text before it is written into the page
	static String escapeHtml(String text) {
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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

	/**
	 * @param loadException The loadException to set.
	 */
	public void setLoadException(PageLoadException loadException) {
		this.loadException = loadException;
	}
}
