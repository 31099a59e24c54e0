/*
 * Supplies HTTP sessions from a servlet request set beforehand, creating one when asked.
 */
package com.jalleria.concerto.xa;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface HttpSessionFactoryInterface {

	HttpSession makeSession(boolean create);

	void setHttpServletRequest(HttpServletRequest servletRequest);
	
}
