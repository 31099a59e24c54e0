package com.jalleria.dradera.ws.connector;

import com.jalleria.dradera.ws.servlet.WebServicesServlet;

/**
 * Implemented by Connectors and exposed objects that need the servlet serving them.
 */
public interface ServletAware {
	/**
	 * Receives the servlet that serves the implementing object.
	 */
	public void setServlet(WebServicesServlet servlet);
}
