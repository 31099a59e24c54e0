package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.fileupload.HttpMultiPartParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * ScriptRequestMultiPartImpl specialises a ScriptRequestImpl so that it is
 * capable of retrieving MIME content this is encoded as a multipart/formdata
 * type. It does this by augmenting the methods that obtain parameter
 * information, and adding ability to obtain the query string that would
 * correspond to this information.
 */
public class ScriptRequestMultiPartImpl extends ScriptRequestImpl {
    
    private ConcertoServlet servlet;

	/**
	 * The value expected for the "content-type" header which states that this
	 * request does not contain multipart mime data, but directly corresponds to
	 * a trivial set of query string parameters.
	 */
	protected static final String URL_FORM_ENCODED = "application/x-www-form-urlencoded";
	/**
	 * The value expected for the "content-type" header which states that this
	 * request contains multipart mime data.
	 */
	protected static final String MULTI_PART_FORM_ENCODED = "multipart/form-data";

	/**
	 * String for http GET method.
	 */
	protected static final String GET = "GET";
	
	/**
	 * String for http POST method.
	 */
	protected static final String POST = "POST";

	public ScriptRequestMultiPartImpl(HttpServletRequest request, ConcertoServlet servlet) {

		super(request);

        this.servlet = servlet;
	}

	/**
	 * Get parameter names from Hashtable or if there is no Hashtable return null.
	 */
	public Enumeration getParameterNames() {

		// Parameters are parsed on first access and cached in localParameters, so the request body
		// is read only once.
		if (localParameters == null) {
			initLocalParamsAndQueryString();
		}
		// localParameters stays null when there is no request, or when a form-encoded request is
		// neither GET nor POST; callers then get null.
		if (localParameters != null)
			return localParameters.keys();
		else
			return null;
	}

	/**
	 * Get the values from the parameter stored in the Hashtable indexed by key.
	 */
	public Object[] getParameterValues(String key) {

		if (key == null) {
			return null;
		}
		if (localParameters == null) {
			initLocalParamsAndQueryString();
		}
		if (localParameters == null)
			return null;
		// Each value is the array stored for that name; an unknown name yields null.
		return (Object[]) localParameters.get(key);
	}

	/**
	 * Get queryString from HttpServletRequest or create an new one from
	 * the multipart request data.
	 */
	public String getQueryString() {

		if (localQueryString == null && httpRequest != null) {
			String requestContentType = httpRequest.getContentType();
			// A missing content type counts as form encoded, so the query string is taken straight
			// from the request.
			boolean formEncoded = requestContentType == null
					|| requestContentType.toLowerCase().startsWith(URL_FORM_ENCODED);
			if (httpRequest.getMethod().equalsIgnoreCase(GET)
					|| (httpRequest.getMethod().equalsIgnoreCase(POST) && formEncoded)) {
				localQueryString = httpRequest.getQueryString();
			} else if (httpRequest.getMethod().equalsIgnoreCase(POST)) {
				InputStream iStream = null;
				// The boundary is everything after the last '=', so "multipart/form-data;
				// boundary=abc" gives "abc".
				try {

					// Get the MultiPart data and sort out the Parameters and
					// QueryString
					String boundary = httpRequest.getContentType().substring(httpRequest.getContentType()
							.lastIndexOf("=") + 1);

					HttpMultiPartParser multiPartParser = new HttpMultiPartParser();

					// Parsing here also fills localParameters, so later parameter calls see them
					// set and do not read the body again.
					localParameters = multiPartParser.parseData(httpRequest.getInputStream(), boundary,servlet.getFileUploadTempDirSetting(),servlet.getFileUploadMaxSizeSetting(),servlet.getFileUploadClearFileOnPageExitSetting());

					localQueryString = multiPartParser.getQueryString();

				} catch (IOException ioException) {
					// An empty string rather than null marks the read as attempted, so later calls
					// return it without parsing again.
					localQueryString = "";
				} finally {
					try {
						if (iStream != null) {
							iStream.close();
							iStream = null;
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return (localQueryString); // It can be set or not
	}

	/**
	 * Sets the local parameters and query string. If the request has a content
	 * type other than application/x-www-form-urlencoded, its content is parsed
	 * as multipart data. Otherwise, for GET and POST requests, the parameters
	 * and query string are taken from the request.
	 */
	private void initLocalParamsAndQueryString() {

		if (httpRequest != null) {
			String method = httpRequest.getMethod();

			String contentType = httpRequest.getContentType();
			// Any content type other than form encoded goes to the multipart parser, whatever the
			// method.
			if (contentType != null && (!contentType.toLowerCase().startsWith(URL_FORM_ENCODED))) {

				String boundary = contentType.substring(contentType.lastIndexOf("=") + 1);

				HttpMultiPartParser multiPartParser = new HttpMultiPartParser();

				try {

					// Get the MultiPart data and sort out the Parameters and
					// QueryString
					localParameters = multiPartParser.parseData(httpRequest.getInputStream(), boundary,servlet.getFileUploadTempDirSetting(),servlet.getFileUploadMaxSizeSetting(),servlet.getFileUploadClearFileOnPageExitSetting());

				} catch (IOException e) {

					// An empty table after a read failure stops later calls from trying to parse
					// the body again.
					localParameters = new Hashtable();
				}

				// The query string is taken from the parser even when parsing failed.
				localQueryString = multiPartParser.getQueryString();

			} else if (method.equals(GET) || method.equals(POST)) {

				// Firstly get the Query String
				localQueryString = httpRequest.getQueryString();

				// Secondly load the strings into the parameter array
				Enumeration parameterNames;

				parameterNames = httpRequest.getParameterNames();

				// Now get the parameters
				localParameters = new Hashtable();

				String parameterName = null;

				while (parameterNames.hasMoreElements()) {

					parameterName = (String) parameterNames.nextElement();
					// Values are stored as the String arrays the request returns, matching the
					// Object[] cast in getParameterValues.
					localParameters.put(parameterName, httpRequest.getParameterValues(parameterName));
				}
			}
		}
	}
}
