package com.jalleria.dradera.ws.servlet.wsdl;

import com.jalleria.dradera.ws.servlet.WebServiceInterface;

/**
 * Builds the WSDL document of a web service.
 */
public interface WSDLBuilderInterface {
	/** The namespace of the types the WSDL defines */
	public static final String TYPES_NS = "http://www.vendor.example/dradera/webservices/types";

	/**
	 * @param webService the web service to describe
	 * @param baseURL the URL the service alias is appended to for its address
	 * @return the WSDL document
	 */
	public String getWSDL(WebServiceInterface webService, String baseURL);
}
