/*
 * Session factory that delegates to the servlet request it holds; setHttpServletRequest must run
 * before makeSession, which passes create straight to getSession.
 */
package com.jalleria.concerto.xa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpSessionFactoryImpl implements HttpSessionFactoryInterface {
	
	protected HttpServletRequest servletRequest = null;
	
	public HttpSession makeSession(boolean create) {
		return servletRequest.getSession(create);
	}
	
	public void setHttpServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;		
	}

}
