package com.jalleria.concerto.servlet.script;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

/**
 * ScriptRequestInterface defines the interface which must be
 * implemented by the classes at the heart of the
 * request-to-interpreter machinery.
 */
public interface ScriptRequestInterface {
    /**
	 * @return the context path used to invoke the current project
	 */
	public String getContextPath();
	
    public Cookie[] getCookies();
    public String getHeader(String name);
    /**
     * This is a raw Enumeration, so each header name arrives as an Object and the caller must cast
     * it.
     */
    public Enumeration getHeaderNames();
    public Locale getLocale();
    /**
     * Returns Enumeration of names of parameters defined in this request.
     * @return Enumeration of parameter names.
     */
    public Enumeration getParameterNames(); 
    /**
     * Returns the set of all parameter values associated with a parameter name.
     * @param key
     * @return the parameter values.
     */
    public Object[] getParameterValues(String key);
    public String getPathInfo();
    public String getQueryString();
    public String getRemoteHost();
    public String getRequestURI();
    public String getServerName();
    public int getServerPort();
    public String getServletPath();
    public HttpSession getSession(boolean create);
    /**
     * A Hashtable rejects null keys and values, so every parameter handed in needs a non-null name
     * and a non-null value.
     */
    public void setParameters( Hashtable parameters );
    public String setPathInfo(String pathInfo);
    public String setQueryString(String params);
    public String setServletPath(String path);
}
