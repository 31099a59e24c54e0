package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESConstructorInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.fileupload.FileInfo;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.objectmodel.project.ProjectObject;
import com.jalleria.concerto.xa.objectmodel.servlet.ServletSessionObject;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

/**
 * A static class used for creating the Concerto request object and fields
 * for use by Concerto scripts.
 * <br><br>
 * <b>Server-side example of use:</b>
 * <br><br>
 * 
 * &nbsp;&nbsp;&nbsp;&nbsp;
 * <font color="#000000">request.<b><font color="#0000cc">serverName</font></b>;</font><br>
 * <br>
 * 
 * &nbsp;&nbsp;&nbsp;&nbsp;will output the requested server name and port
 * <br>
 * <br>
 */

public class ScriptRequestBuilder {

    // Define the constants used to reference the fields within the script accessible Request object
    static final String SERVER_NAME 	    	= "serverName";
    static final String SCRIPT_NAME 	    	= "scriptName";
    static final String PATH_INFO 	    		= "PATH_INFO";
    static final String HTTP 			    	= "http";
    static final String COOKIES 	        	= "cookies";
    static final String LANGUAGE           	    = "language";
    static final String COUNTRY           	    = "country";  
    static final String QUERY_STRING 	   	    = "queryString";
    static final String SECONDARY_PATH          = "secondaryPathInfo";
    static final String SESSION                 = "jsession";
    static final String CONTEXT_PATH	        = "contextPath";
    
    private final static String	GET				= "get";
    private final static String	POST			= "post";
    private final static String FORWARD_SLASH   = "/";
    private final static String	BACK_SLASH		= "\\";   
    private final static String	EMPTY			= "";
    
    
                 
    /**
     * Add a property to an object. Several values become an array property.
     * 
     * @param esci constructor to create string properties from.
     * @param esoai ES object to receive the property.
     * @param name name of property.
     * @param parameters values of property (strings or uploaded file information).
     * @param ctx the XA context to construct the ES objects within.
     */
    
    private static void AddProperty(ESConstructorInterface esci, ESObjectAccessInterface esoai, String name, Object[] parameters, XAContext ctx) {
        
        if (parameters!=null) {
            int parLen = parameters.length;
            
            // Only more than one value becomes an array. A single value is stored directly, so
            // scripts see a string or file object for one value and an array for several. Null
            // values add nothing.
            if (parLen>1) {
                ESArrayAccessInterface esaai = ctx.newArray(parLen);
                
                for (int i=0; i<parLen; i++) {
                    if (parameters[i] instanceof FileInfo) {
                        esaai.put(i, CreateFileInfoObject((FileInfo) parameters[i], ctx));
                        if (parameters[i] instanceof ResourceFreeInterface) {
                            ctx.addResourceUser((ResourceFreeInterface) parameters[i]);
                        }
                    } else {
                        // Any value that is not a FileInfo must be a String, or the cast throws
                        // ClassCastException.
                        esaai.put(i, CreateStringObject(esci, (String) parameters[i], ctx));
                    }
                }
                esoai.put(name,esaai);
                
            } else {
                if (parameters[0] instanceof FileInfo) {
                    esoai.put(name, CreateFileInfoObject((FileInfo) parameters[0], ctx));
                    if (parameters[0] instanceof ResourceFreeInterface) {
                        ctx.addResourceUser((ResourceFreeInterface) parameters[0]);
                    }
                } else {
                    esoai.put(name, CreateStringObject(esci, (String) parameters[0], ctx));
                }
            }
        }
    }

    /**
     * Add the query parameters, query string, language and country to the request.
     * 
     * Language and country are taken from the request parameters if a language
     * parameter is present; otherwise they are taken from the request locale and
     * added to the request. The resulting locale is set on the context.
     * 
     * Case for all objects and parameters is preserved.
     * 
     * @param esoai
     * @param sri
     * @param ctx
     */
    
    private static void AddQueryStringLanguageAndCountry(ESObjectAccessInterface esoai, ScriptRequestInterface sri, XAContext ctx){
        
        String queryString 			= null;
        String language     		= null;
        String country				= null;
        Locale locale				= null;

        ESConstructorInterface esci = null;
        
        try {
            // Without a String constructor in the context the method returns at once. No
            // parameters, query string, language or country are added, and the context locale is
            // left unchanged.
            esci = (ESConstructorInterface) ctx.get("String");
        } catch (NoSuchFieldException e) {
            return;
        }
        
        // Add parameters

        Enumeration parameters = sri.getParameterNames();
        
        if (parameters!=null) {
            
            while (parameters.hasMoreElements()) {
                String parameter = (String) parameters.nextElement();
                // Parameters share the request object with the built-in fields. A parameter of the
                // same name replaces serverName, scriptName, http or cookies, which were put
                // before this call. secondaryPathInfo, jsession and contextPath are put later, so
                // they replace such a parameter.
                AddProperty(esci, esoai, parameter, sri.getParameterValues(parameter),ctx);
            }
        }
        
        // Build query string
        queryString = sri.getQueryString();
        if (queryString!=null) {
            // Written after the parameters, so the real query string replaces a parameter named
            // "queryString".
            AddProperty(esci, esoai, QUERY_STRING, new String[]{queryString}, ctx);
        }
        
        // Add language and country.    	
        try {
            // Reads back the property that the parameter loop just wrote, so a request parameter
            // named "language" (and optionally "country") decides the locale. This lookup must
            // stay after the parameters are added. For "?language=fr" with no country the locale
            // is Locale("fr", "").
            language = ((ESObjectValueInterface) esoai.get(LANGUAGE)).stringValue();

            try {
                country = ((ESObjectValueInterface) esoai.get(COUNTRY)).stringValue();
            } catch (NoSuchFieldException e) {
                country = EMPTY;
            }
            
            locale = new Locale(language, country);            
        } catch (NoSuchFieldException e) {
        	// Set up the user locale to request locale.
        	locale = sri.getLocale();
        	// Only the request locale is copied back into the language and country properties.
        	// When the server default locale is used, neither property is set.
        	if (locale != null) {
                esoai.put(LANGUAGE, ctx.newStringPrimitive(locale.getLanguage()));
                esoai.put(COUNTRY, ctx.newStringPrimitive(locale.getCountry()));
            } else {
            	// Use the default server locale
            	locale = Locale.getDefault();
            }
        }
        
        // Reached by every path that gets past the String constructor lookup. The locale comes
        // from the parameters, the request locale or the server default.
        ctx.setLocale(locale);
    }
        
    /**
     * Adds the cookie fields to the cookie object.  
     *  
     * @param sri the request object that contains the cookies.
     * @param ctx the XA context to construct the ES objects within.
     * @return the ES object containing the cookie fields, or null if the request has no cookies.
     */
    
    private static ESRunObject CreateCookiesField(ScriptRequestInterface sri, XAContext ctx) {
        
        ESRunObject runObject = null;
        ESObjectAccessInterface cookies = null; 
        
        Cookie[] cookiesSet;
        cookiesSet = sri.getCookies();
        
        // A null cookie array leaves the result null, and CreateRequest then adds no cookies
        // property. An empty array still yields an empty object.
        if (cookiesSet!=null) {
            
            String cookieName 	= null;
            String cookieValue 	= null;
                
            cookies= (ESObjectAccessInterface) ctx.newUndefinedPrimitive();
             
             for (int i=0; i<cookiesSet.length;i++) {
                cookieName = cookiesSet[i].getName();
                cookieValue = cookiesSet[i].getValue();
                
                try {
                    runObject = cookies.get(cookieName);
                    
                    // The first value for a cookie name is stored as a plain string. A second
                    // value of the same name turns it into a two-element array, and any later one
                    // is appended. Cookies a=1, a=2, a=3 give a = ["1", "2", "3"].
                    if (runObject instanceof ESArrayAccessInterface) {
                        ESArrayAccessInterface cookie = (ESArrayAccessInterface) runObject;
                        cookie.put(cookie.getLength(), ctx.newStringPrimitive(cookieValue));
                    } else {
                       ESArrayAccessInterface cookie = ctx.newArray(2);
                       cookie.put(0, runObject);
                       cookie.put(1, ctx.newStringPrimitive(cookieValue));
                       cookies.put(cookieName, cookie); 
                    }	                    
                } catch (NoSuchFieldException nsfe){
                    cookies.put(cookieName,ctx.newStringPrimitive(cookieValue));
                }
             }        
        }
        return cookies;
    }

    /**
     * Creates the file field.
     * 
     * @param fileInfo the file information returned to the servlet on a fileUpload
     * @param ctx the XA context to construct the ES objects within.
     * @return the ES object containing the file information.
     */
    
    private static ESRunObject CreateFileInfoObject(FileInfo fileInfo,XAContext ctx) {
        
        ESObjectAccessInterface file = null;
        
        String clientFilePath = fileInfo.getClientFileName();
        // Concatenation with "" turns these values into strings, so a null local file becomes the
        // text "null". Size and the truncated flag reach scripts as strings.
        String serverFilePath = "" + fileInfo.getLocalFile();
        String truncated = "" + fileInfo.getTruncated();
        String size = "" + fileInfo.getSize();
        String contentType = fileInfo.getFileContentType();
        String error = fileInfo.getError();
        // Registered with the context before the error check, so failed uploads are also handed
        // over for release.
        ctx.addResourceUser(fileInfo);
        
        file = (ESObjectAccessInterface) ctx.newUndefinedPrimitive();
        
        // An upload with an error gets only the error property. Scripts must check for it before
        // reading the file fields.
        if (error==null) {
            file.put("clientFilePath", ctx.newStringPrimitive(clientFilePath));
            file.put("serverFilePath", ctx.newStringPrimitive(serverFilePath));
            file.put("size", ctx.newStringPrimitive(size));
            file.put("contentType", ctx.newStringPrimitive(contentType));
            file.put("truncated", ctx.newStringPrimitive(truncated));         	
        } else {
            file.put("error", ctx.newStringPrimitive(error)); 
        }
        
        return file;
    }
    
    /**
     * Create the request (http) object's http fields.
     * 
     * @param sri the request object to create the fields from.
     * @param ctx the XA context to construct the ES objects within.
     * @return the ES object containing the http fields.
     */
    private static ESRunObject CreateHttpField(ScriptRequestInterface sri, XAContext ctx) {
	    	    	
    	ESObjectAccessInterface httpObject = null;

    	// Add the headers, upper-cased and with dashes replaced by underscores
		Enumeration headerNames;
    	headerNames = sri.getHeaderNames();
    	
    	String headerName = null;
    	
    	httpObject= (ESObjectAccessInterface) ctx.newUndefinedPrimitive();

       	while (headerNames.hasMoreElements()) {
    		headerName = (String) headerNames.nextElement();

    	    // "Content-Type" becomes "CONTENT_TYPE". Names that differ only in case, or in dash
    	    // versus underscore, map to the same property and the later one wins. Only the value
    	    // getHeader returns is stored, which is the first value of a repeated header.
    	    httpObject.put(
				headerName.toUpperCase().replace('-', '_'),    	    		
				ctx.newStringPrimitive(sri.getHeader(headerName))
			);
    	}
    	
        // Written after the header loop, so a "Path-Info" header, which maps to PATH_INFO, is
        // always replaced by the real path info.
        String hPathInfo = sri.getPathInfo();
         
        // Force the setting of a value as we need a String type property available. 
        httpObject.put(PATH_INFO, ctx.newStringPrimitive(hPathInfo == null ? "" : hPathInfo));
    	        	
    	return httpObject;
    }
    
    /**
     * Creates the ES request object used to pass request information to scripts.
     * 
     * @param sri the request object to create the ES request object from.
     * @param ctx the XA context to construct the ES objects within.
     * @param pathInfo the path after the call name.
     * @return the server side request.
     */
    
    public static ESRunObject CreateRequest(ScriptRequestInterface sri, XAContext ctx, String pathInfo) {
        
        ESObjectAccessInterface request = null;
        ESRunObject runObject = null;
        
        request = (ESObjectAccessInterface) ctx.newUndefinedPrimitive();
              
        // serverName property
        request.put(SERVER_NAME, ctx.newStringPrimitive(sri.getServerName() + ":" + sri.getServerPort()));
        
        // scriptName property - make sure that no trailing slash in the servlet mapping is returned.
        String scriptName = sri.getServletPath();
        
        // Only one trailing slash is removed: "/app/" becomes "/app". The servlet path must not be
        // null here.
        if (scriptName.endsWith(FORWARD_SLASH)) {
            scriptName = scriptName.substring( 0, scriptName.length() - 1 );
        }
        
        request.put(SCRIPT_NAME, ctx.newStringPrimitive(scriptName));
        
        //http object
        runObject = CreateHttpField(sri, ctx);
        request.put(HTTP, runObject);
        
        // Set up the cookies.
        runObject = CreateCookiesField(sri, ctx);
        
        // Absent when the request returned no cookie array, so scripts must test for it.
        if (runObject!=null) {
            request.put(COOKIES, runObject);
        }
        
        // Add parameters, query string, language and country to the request
        AddQueryStringLanguageAndCountry(request, sri, ctx);
        
        // Add SECONDARY_PATH to the request (path after call name).
        if ((pathInfo != null) && (pathInfo.length() > 0)) {
        	// Omitted for a null or empty path, so scripts see the property only when something
        	// follows the call name.
        	request.put(SECONDARY_PATH, ctx.newStringPrimitive(pathInfo));
        }
        
        // Add the reference to the session if available.
        
        HttpSession session = sri.getSession(false);
        
        // getSession(false) never creates a session, so jsession is present only when one already
        // exists.
        if (session != null) {
        	// Create the session interface adapter
        	request.put(SESSION, new ServletSessionObject(session, ctx));
        }
        
        // Add the contextPath
        request.put(CONTEXT_PATH, ctx.newStringPrimitive(sri.getContextPath()));
        
        return request;                
    }
    
    /**
     * Create a string object containing the passed string.
     * 
     * @param esci the constructor to use to create the string.
     * @param value the value of the new string.
     * @param ctx the XA context to construct the ES objects within.
     * @return a string ES object.
     */
    
    private static ESRunObject CreateStringObject(ESConstructorInterface esci, String value, XAContext ctx) {
        
        ESObject[] esObject = new ESObject[1];
        ESRunObject stringObject = null;
        
        esObject[0] = new ESObject(value, ctx);
        // Calls the script String constructor with one argument. Parameter values are therefore
        // String objects, not the string primitives used for the other fields.
        stringObject = esci.construct(esObject, ctx); 
        
        return stringObject;                               
    }
    
    /**
     * Fetches the Concerto object for the <i>/project/function</i> call by examining
     * the path info and then looking up the project.
     * 
     * It sets a default project environment object if a project exists but
     * has no project environment.
     * 
     * @param pathInfo the path after the servlet.
     * @param ctx the XA context to construct the XA objects within.
     * @return the Concerto object reference, or null if the path has no project part.
     */
    
    public static ProjectObject GetProjectObject(String pathInfo, XAContext ctx){
    	    	
        String projectName = null;        
        ProjectObject project = null;
        int slash;
        
        // One leading slash or backslash is dropped. "/shop/list" gives project "shop". "shop"
        // alone has no separator and gives null. pathInfo must not be null.
        if (pathInfo.startsWith(FORWARD_SLASH) || pathInfo.startsWith(BACK_SLASH)) {
            pathInfo = pathInfo.substring(1);
        }    
        
        slash = pathInfo.indexOf(FORWARD_SLASH);
        
        // A backslash is searched for only when there is no forward slash, so in "a\b/c" the
        // project name is "a\b".
        if (slash==-1) {
            slash = pathInfo.indexOf(BACK_SLASH);
        }
        
        if (slash==-1) {
            project = null;
        }
        
        else {
            projectName = pathInfo.substring(0,slash);
            project = ProjectObject.GetProject(projectName,ctx);
        	        
	        // Instantiate a default environment for the project if it has none.
	        
	        if (ProjectObject.GetProjectVars(projectName) == null) {
	        	ProjectObject.SetProjectVars(projectName,EMPTY);
	        }
        }
        
        return project;
    }        
}
