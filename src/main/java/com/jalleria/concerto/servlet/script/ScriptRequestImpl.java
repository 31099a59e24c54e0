package com.jalleria.concerto.servlet.script;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * Implementation of a class that is used within the Concerto interpreter to
 * encapsulate information related to the current request. If no HttpServletRequest
 * is supplied at construction then most methods of this class will return benign
 * (empty/null) results.
 */

public class ScriptRequestImpl implements ScriptRequestInterface {
    
	private final static String	GET				= "get";
	private final static String	POST			= "post";

    /**
     * The reference to the original HttpServletRequest reference used to obtain
     * content.
     */
    protected HttpServletRequest httpRequest;
    
    /**
     * The local query string. It will be set if either setQueryString() or
     * getQueryString() are invoked.
     */
    protected String localQueryString;
    
    /**
     * The local servletpath. Set when setServletPath(..) or getServletPath() is called.
     */
    protected String localServletPath;
    
    /**
     * The local pathInfo. Set when setPathInfo(..) or getPathInfo() is called.
     */
    protected String localPathInfo;
    
    /**
     * The local request URI. Set when getRequestURI is called, and updated
     * whenever a call to setServletPath or setPathInfo is called.
     */
    protected String localRequestURI;
    
    /**
     * Hashtable used to store parsed parameter information.
     */
    protected Hashtable localParameters;
    
    /** 
     * Construct a new ScriptRequestImpl object for the supplied HttpServletRequest
     * object.
     * @param httpRequest
     */
    public ScriptRequestImpl(HttpServletRequest httpRequest) {
        super();
        setHttpRequest(httpRequest);
    }

	public String getContextPath() {
		return (httpRequest != null ? httpRequest.getContextPath() : "");
	}
	
    /**
     * Get Cookies from original HttpServletRequest or return an empty Cookie
     * array.
     */
    public Cookie[] getCookies() {
        // Without a request this is an empty array, not null, so the builder still adds an empty
        // cookies object.
        return (httpRequest != null ? httpRequest.getCookies() : new Cookie[0]);
    }
    
    /**
     * Get Header from original HttpServletRequest. If no original HttpServletRequest
     * exists, or the parameter name is null, then null is returned.
     */
    public String getHeader(String name) {
        if (httpRequest != null) {
            return (name != null ? httpRequest.getHeader(name) : null); 
        }
        return null;
    }
    
    /**
     * Get Header names from original HttpServletRequest or if no original HttpServletRequest
     * exists, returns an empty Enumeration.
     */
    public Enumeration getHeaderNames() {
        return (httpRequest != null ? httpRequest.getHeaderNames() : new Vector().elements());
    }
    
    /**
     * Get String objects stored in the local parameter cache as String arrays for
     * the supplied HTTP parameter name. If none exist null is returned.
     * @param key
     * @return the parameter values, or null.
     */
	protected String[] getLocalParameterValues(String key) {
	    String[] result = null;
	    // Hashtable throws NullPointerException on a null key, so a null key returns null instead.
	    // The table's values must be String arrays or the cast fails.
	    if (key != null) {
	        result = (String[]) localParameters.get(key);
	    }
		return result;
	}
	
	/**
	 * Get the locale from the original HttpServletRequest. If none exists,
	 * null is returned.
	 */
	public Locale getLocale() {
		return (httpRequest != null ? httpRequest.getLocale() : null);
	}
	
    /**
     * If the local parameters hashtable exists, the local parameter names are returned as
     * an Enumeration. If that hashtable does not exist then the original HttpServletRequest
     * is delegated to for parameter names
     * @return String enumerator of actual or local parameters 
     */
	public Enumeration getParameterNames() {
	    // Once a local table is set, it alone supplies names and values. The request's own
	    // parameters, including POST form fields, are no longer consulted.
	    if (localParameters != null) {
	        return localParameters.keys();
	    } else
	        return (httpRequest != null ? httpRequest.getParameterNames() : new Vector().elements());
	}
	
    /**
     * If the local parameters hashtable exists, the local parameter values are returned for the
     * supplied HTTP parameter name. If that hashtable does not exist then the original HttpServletRequest
     * is delegated to for parameter values.
     * @param key
     * @return Object array of actual or local parameter values.
     */
	public Object[] getParameterValues(String key) {
	    if (localParameters != null) {
	        return getLocalParameterValues(key);
	    } else
	        return (httpRequest != null ? httpRequest.getParameterValues(key) : null);
	}
	
    /**
     * If a local value for the path info has been set, it is returned as the path info.
     * Otherwise, the path info is requested from the original HttpServletRequest.
     * @return path info from either this object or the underlying HttpServletRequest
     */
	public String getPathInfo() {
		// A null from the request is not cached, so the request is asked again on each call.
		if (localPathInfo == null)
		    localPathInfo = (httpRequest != null ? httpRequest.getPathInfo() : null);
		return localPathInfo;
	}
	
    /**
     * If a local value for the query is known it is returned. Otherwise:
     * 1. If the HTTP method is a get method then the local value is obtained from
     * the underlying HttpServletRequest query string.
     * 2. If the HTTP method is a post method then the local value is obtained from
     * the underlying HttpServletRequest input stream.
     * @return query string from either this object or the underlying HttpServletRequest
     */
	public String getQueryString() {
        if (localQueryString == null && httpRequest != null) {
            // Only GET and POST fill the cache. For any other method the result stays null and is
            // looked up again on each call.
            if (httpRequest.getMethod().equalsIgnoreCase(GET))
                localQueryString = httpRequest.getQueryString();
            else if (httpRequest.getMethod().equalsIgnoreCase(POST)) {
                InputStream iStream = null;
                try {
                    // For POST the body is read as the query string. This consumes the request
                    // input stream, and the result is cached so the body is read only once.
                    iStream = httpRequest.getInputStream();
                    
                    int length = httpRequest.getContentLength();
                    int totalRead = 0;
                    boolean ended = false;
                    byte [] bytes;
                    
                    bytes = new byte[length];
                    
                    // read may return fewer bytes than asked for, so the loop runs until the
                    // content length is reached or the stream ends.
                    while (totalRead < length && !ended) {
                        int read = iStream.read(bytes, totalRead, length - totalRead);
                        if (read != -1)
                            totalRead = totalRead + read;
                        else
                            ended = true;
                    }
                    
                    // The bytes are decoded with the platform default charset.
                    localQueryString = new String(bytes);
                    
                } catch (IOException ioException) {
                    // A read failure caches "", so later calls do not retry the read.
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
     * Get Remote host from original HttpServletRequest or null if no original HttpServletRequest
     * exists.
     */
	public String getRemoteHost() {
		return (httpRequest != null ? httpRequest.getRemoteHost() : null);
	}
	
	/**
	 * @return internal request URI which is updated if getPathInfo or getServletPath
	 * is updated.
	 */
	public String getRequestURI() {
	    // Cached. setServletPath and setPathInfo rebuild it, so after either call it reflects the
	    // local values.
	    if (localRequestURI == null)
	        localRequestURI = (httpRequest != null ? httpRequest.getRequestURI() : "");
	    return localRequestURI;
	}
	
    /**
     * Get Server name from original HttpServletRequest or null if no original HttpServletRequest
     * exists.
     */
	public String getServerName() {
		return (httpRequest != null ? httpRequest.getServerName() : null);
	}
	
    /**
     * Get Server port from original HttpServletRequest or return -1 if no original HttpServletRequest
     * exists.
     */
	public int getServerPort() {
		// Without a request, the builder's serverName reads "null:-1".
		return (httpRequest != null ? httpRequest.getServerPort() : -1);
	}
	
    /**
     * Get ServletPath from original HttpServletRequest or return null if no original HttpServletRequest
     * exists.
     */
	public String getServletPath() {
	    if (localServletPath == null)
	        localServletPath = (httpRequest != null ? httpRequest.getServletPath() : null);
		return localServletPath;
	}

    /**
     * Get HttpSession from original HttpServletRequest or return null if no original HttpServletRequest
     * exists.
     */
	public HttpSession getSession(boolean create) {
		return (httpRequest != null ? httpRequest.getSession(create) : null);
	}

    /**
     * Return the original HttpServletRequest or null if no original HttpServletRequest
     * exists.
     */
	public HttpServletRequest setHttpRequest() {
		return httpRequest;
	}

    /**
     * Set the local Hashtable of HttpServletRequest parameter name-to-values.
     * These will be returned instead of ones held by the underlying HttpServletRequest.
     * A null Hashtable is ignored.
     * @param parameters
     */
	public void setParameters( Hashtable parameters )
	{
		if ( parameters != null )
			localParameters	= parameters;
	}

	/**
     * Set the local HttpServletRequest.
	 */
	public void setHttpRequest(HttpServletRequest httpRequest) {
		this.httpRequest =  httpRequest;
	}
	
    /**
     * Sets the local path info and updates the request URI. If a null path info
     * is supplied it is treated as an empty String.
     * @return the previous local path info.
     */
	public String setPathInfo(String pathInfo) {
	    // Null is stored as "" because a null cache makes getPathInfo fall back to the wrapped
	    // request. An empty string keeps the local value in force.
	    if (pathInfo == null)
	        pathInfo = "";
	    String oldPathInfo = this.localPathInfo;
	    this.localPathInfo = pathInfo;
	    updateRequestURI();
		return oldPathInfo;
	}
	
    /**
     * Sets the local query string, then decodes it and caches the resulting
     * parameters as the local parameter set.
     * @return the previous local query string.
     */
	public String setQueryString(String queryString) {
		String oldQueryString = this.localQueryString;
		this.localQueryString = queryString;
		// The parsed table replaces the request's parameters for all later name and value lookups.
		setParameters(HttpUtils.parseQueryString(queryString));
		return oldQueryString;
	}

	/**
	 * Sets the local servlet path and updates the request URI.
	 * If a null servlet path is supplied it is treated as an 
	 * empty String. 
	 * @return the previous local servlet path.
	 */
	public String setServletPath(String servletPath) {
	    // As in setPathInfo, "" rather than null stops getServletPath from reloading the request's
	    // servlet path.
	    if (servletPath == null)
	        servletPath = "";
	    String oldPath = this.localServletPath;
	    this.localServletPath = servletPath;
	    updateRequestURI();
		return oldPath;
	}
    
    /**
     * Updates the internal request URI representation to be the context path,
     * then servlet path, then path info.
     * The servlet path and path info specifications mean that these Strings will
     * be nonempty if they are used but it is better to be quite safe about it.
     */
	protected void updateRequestURI() {
	    // Context "/ctx", servlet path "app" and path info "x/y" give "/ctx/app/x/y", and empty
	    // parts add nothing. getServletPath and getPathInfo may load from the wrapped request, so
	    // a part not set locally still comes from the request.
	    String context = getContextPath();
	    String path = getServletPath();
	    String info = getPathInfo();
	    if (context == null) context = "";
	    StringBuffer buffer = new StringBuffer(context);
	    if (path == null || "".equals(path))
	        path = "";
	    else if (!path.startsWith("/"))
            path = "/" + path;
	    buffer.append(path);
	    if (info == null || "".equals(info))
	        info = "";
	    else if (!info.startsWith("/"))
	        info = "/" + info;
	    buffer.append(info);
	    localRequestURI = buffer.toString();
	}
    
}
