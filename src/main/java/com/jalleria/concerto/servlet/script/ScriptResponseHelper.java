package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.esdate.DateObject;
import com.dradera.cgi.Cookie;

import java.util.Enumeration;

import javax.servlet.http.HttpServletResponse;

public class ScriptResponseHelper {
	
	/**
	 * Identifiers.
	 */
	private static final String XA_RESPONSE_NAME                      = "response";
	private static final String XA_CONTENT_TYPE_NAME                  = "contentType";
	private static final String XA_ENCODING_INCLUDE_CHARSET_NAME      = "includeCharset";
	private static final String XA_CONTENT_LENGTH_NAME                = "contentLength";
	private static final String XA_ENCODING_NAME                      = "encoding";
	private static final String XA_ENCODING_TYPE                      = "currentValue";
	
	private static final String XA_COOKIES_NAME                       = "cookies";
	private static final String XA_COOKIES_EXPIRES_NAME               = "expires";
	private static final String XA_COOKIES_DOMAIN_NAME                = "domain";
	private static final String XA_COOKIES_PATH_NAME                  = "path";
	private static final String XA_COOKIES_SECURE_NAME                = "secure";
	
	/**
	 * header for cookies
	 */
	private static final String HTTP_COOKIE_HEADER = "Set-Cookie";
	
	/**
	 * Builds a cookie from the name and the script object passed in.
	 * The optional expires, domain, path and secure fields of the object
	 * are applied when present.
	 */
	protected static Cookie BuildCookie(String name, ESRunObject cookieDefinition, ContextInterface ci) {
		
		// The cookie's value is the string value of the definition object itself. The optional
		// attributes are read as fields of that same object.
		Cookie cookie = new Cookie(name, ((ESObjectValueInterface)cookieDefinition).stringValue());
		
		try {
			// A missing field throws NoSuchFieldException and is skipped, so each attribute is
			// optional and leaves the cookie's default in place.
			ESRunObject expiresData = ((ESObjectAccessInterface)cookieDefinition).get(XA_COOKIES_EXPIRES_NAME);
			
			// A script Date is formatted by calling its own toInternetTime method with no
			// arguments. Any other value is used as its plain string form.
			if (expiresData instanceof DateObject) {
				
				DateObject dateData = (DateObject) expiresData;
				
				try {
					// A Date without a toInternetTime field leaves the expiry unset rather than
					// falling back to its string form.
					ESCallInterface fn = (ESCallInterface) dateData.get("toInternetTime");
					cookie.setExpires(((ESObjectValueInterface) fn.call(new ESRunObject[0], ci)).stringValue());
				} catch (NoSuchFieldException e) {
				}
			} else {				
				cookie.setExpires(((ESObjectValueInterface)expiresData).stringValue());				
			}
			
		} catch(NoSuchFieldException e) {
			// silent error - nothing to do
		}
		
		try {
			cookie.setDomain(((ESObjectValueInterface)((ESObjectAccessInterface)cookieDefinition).get(
																XA_COOKIES_DOMAIN_NAME)).stringValue());
		} catch(NoSuchFieldException e) {
			// silent error - nothing to do
		}
		
		try {
			cookie.setPath(((ESObjectValueInterface)((ESObjectAccessInterface)cookieDefinition).get(
																XA_COOKIES_PATH_NAME)).stringValue());
		} catch(NoSuchFieldException e) {
			// silent error - nothing to do
		}
		
		try {
			// Secure uses the field's boolean conversion, not its string.
			cookie.setSecure(((ESObjectValueInterface)((ESObjectAccessInterface)cookieDefinition).get(
																XA_COOKIES_SECURE_NAME)).booleanValue());
		} catch(NoSuchFieldException e) {
			// silent error - nothing to do
		}
		
		return cookie;
	}
	
	/**
	 * Clears the cookie and content length fields after sending.
	 */
	public static void UpdateHeaders(HttpServletResponse response, ContextInterface ci, String charset) {
		UpdateHeaders(response, ci, true, charset);
	}
	
	/**
	 * Copies cookies, content type, content length and any other header lines
	 * held by the script response object onto the servlet response.
	 */
	public static void UpdateHeaders(HttpServletResponse response, 
										ContextInterface ci,
										boolean clearAfterSend,
										String charset) {
		// Without a response object in the context, nothing is written to the servlet response.
		try {
			
			ESObjectAccessInterface xaResponse = (ESObjectAccessInterface)ci.get(XA_RESPONSE_NAME);
			
			try {
				ESObjectAccessInterface xaResponseCookies = (ESObjectAccessInterface)xaResponse.get(XA_COOKIES_NAME);
				
				Enumeration cookies = xaResponseCookies.fields();
				
				String cookieFieldName;
				
				try {
					// Each field of the cookies object becomes one Set-Cookie header, named after
					// the field. The catch sits outside the loop, so a failed lookup stops the
					// remaining cookies.
					while (cookies.hasMoreElements()) {
						
						cookieFieldName = (String) cookies.nextElement();
						
						response.addHeader( HTTP_COOKIE_HEADER,
											BuildCookie(cookieFieldName,
														(ESObjectAccessInterface)xaResponseCookies.get(cookieFieldName),
														ci
														).toString()
												);
					}
				} catch(NoSuchFieldException e) {
					// Silent error - Nothing to do.
				}
				
				// Deleting the cookies field also keeps it out of the generic header loop below.
				if (clearAfterSend) {
					xaResponse.delete(XA_COOKIES_NAME);
				}
				
			} catch(NoSuchFieldException e) {
				// Silent error - no cookies in xa
			}
			
			try {
				String returnType = ((ESObjectValueInterface)xaResponse.get(XA_CONTENT_TYPE_NAME)).stringValue();
				try {
					// A charset is appended only when one was passed and encoding.includeCharset
					// is true. For example, text/html with UTF-8 becomes text/html;
					// charset="UTF-8". A missing encoding object leaves the type bare.
					if (charset != null && ((ESObjectValueInterface)((ESObjectAccessInterface)ci.get(XA_ENCODING_NAME)).get(XA_ENCODING_INCLUDE_CHARSET_NAME)).booleanValue()) {
						returnType += "; charset=\"" + charset + "\"";
					}
				} catch (NoSuchFieldException e) {
					// Nothing to do
				}
				
				response.setContentType(returnType);
				// The content type is deleted even when clearAfterSend is false, so the header
				// loop below never sees it.
				xaResponse.delete(XA_CONTENT_TYPE_NAME);
			} catch(NoSuchFieldException e) {
				// Silent error - no content type in xa.
			}
			
			try {
				// If parsing fails, the delete is skipped. The field then stays and is offered to
				// the header loop like any other field.
				response.setContentLength(Integer.parseInt(((ESObjectValueInterface)xaResponse.get(XA_CONTENT_LENGTH_NAME)).stringValue()));
				
				if (clearAfterSend) {
					xaResponse.delete(XA_CONTENT_LENGTH_NAME);
				}
			} catch(NoSuchFieldException e) {
				// Silent error - no content length in xa
			} catch(NumberFormatException e) {
				// Invalid content length - Nothing to do
			}
			
			// Every field still on the response object is treated as a "Name: value" line, split
			// at the first colon with both sides trimmed. For example, "X-Test : on" adds header
			// X-Test with value on.
			Enumeration headers = xaResponse.fields();
			
			String headerName;
			String headerLine;
			int seperatorIndex;
			
			try {
				while(headers.hasMoreElements()) {
					
					headerName = (String) headers.nextElement();					
					headerLine = ((ESObjectValueInterface)xaResponse.get(headerName)).stringValue();
					
					seperatorIndex = headerLine.indexOf(':');
					
					// Check for missing or trailing ':'
					if (seperatorIndex != -1 && seperatorIndex < headerLine.length() -1) {
						
						response.addHeader(headerLine.substring(0, seperatorIndex).trim(),
											headerLine.substring(seperatorIndex + 1, headerLine.length()).trim()
											);
					}					
				}
				
			} catch(NoSuchFieldException e) {
				// Nothing to do here.
			}
			
		} catch(NoSuchFieldException e) {
			// Silent error - response not in xa
		}
	}
}
