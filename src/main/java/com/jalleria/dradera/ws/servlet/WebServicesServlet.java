package com.jalleria.dradera.ws.servlet;

import com.jalleria.dradera.ws.parameters.ParameterValueException;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;
import com.jalleria.dradera.ws.servlet.wsdl.WSDLBuilderImpl;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves the configured web services: GET .../&lt;alias&gt;?wsdl answers the WSDL of the service, a
 * SOAP 1.1 POST to .../&lt;alias&gt; runs the function named by the body's first element through its
 * Connector and answers its return parameters, or a SOAP fault. The configuration is read from the
 * web application resource named by the init-param "config" (default /WEB-INF/webservices.xml).
 */
public class WebServicesServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private WebServicesConfigReader config;

	public void init() throws ServletException {
		String cfg = getInitParameter("config");
		// A given config path names a resource of the web application, not a file path.
		InputStream in = getServletContext().getResourceAsStream(cfg == null ? "/WEB-INF/webservices.xml" : cfg);
		if (in == null) {
			throw new ServletException("Web services configuration not found: " + cfg);
		}
		try {
			config = new WebServicesConfigReader(in, this);
			in.close();
		}
		catch (Exception e) {
			throw new ServletException(e);
		}
	}

	public void destroy() {
		if (config != null) {
			config.done();
		}
	}

	private static String alias(HttpServletRequest req) {
		// Strips the leading "/" of the path info: "/calc" gives "calc"; no path info gives "".
		return req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// Only the exact query "wsdl", in any case, is served; "wsdl&x" is rejected.
		if (!"wsdl".equalsIgnoreCase(req.getQueryString())) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Ask for <service>?wsdl");
			return;
		}
		WebServiceInterface ws;
		try {
			ws = config.getWebService(alias(req));
		}
		catch (WebServiceIdentificationException e) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
			return;
		}
		catch (Exception e) {
			throw new ServletException(e);
		}
		String baseURL = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + req.getServletPath() + "/";
		resp.setContentType("text/xml; charset=UTF-8");
		// A WSDL failure comes back as error text in the body, still with the default status.
		resp.getWriter().write(new WSDLBuilderImpl().getWSDL(ws, baseURL));
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		try {
			MessageFactory mf = MessageFactory.newInstance();
			SOAPMessage reply = mf.createMessage();
			try {
				MimeHeaders mh = new MimeHeaders();
				// SAAJ needs the request's Content-Type to parse the message.
				mh.addHeader("Content-Type", req.getContentType());
				Node n = mf.createMessage(mh, req.getInputStream()).getSOAPBody().getFirstChild();
				// Whitespace and comments before the first element are skipped.
				while (n != null && !(n instanceof Element)) {
					n = n.getNextSibling();
				}
				if (n == null) {
					throw new WebServiceIdentificationException("The request names no function");
				}
				// The element's local name is the function alias; its namespace plays no part in
				// the lookup.
				ExecutableFunctionInterface f = config.getWebService(alias(req)).getFunction(n.getLocalName());
				ValueParameterInterface[] rps = f.execute(n).getReturnParameters();
				SOAPEnvelope env = reply.getSOAPPart().getEnvelope();
				env.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
				env.addNamespaceDeclaration("xsi", "http://www.w3.org/2001/XMLSchema-instance");
				String ns = n.getNamespaceURI();
				// The reply element is the alias plus "Response", in the request element's
				// namespace when it has one, else unqualified.
				SOAPElement re = reply.getSOAPBody().addBodyElement(ns == null ? env.createName(f.getAlias() + "Response") : env.createName(f.getAlias() + "Response", "ns0", ns));
				for (int i = 0; i < rps.length; i++) {
					rps[i].renderIntoSoap(env, re);
				}
			}
			catch (Exception e) {
				// Unknown services, functions and bad parameter values are the caller's doing:
				// they become Client faults and are not logged. Everything else is logged and
				// becomes a Server fault.
				boolean client = e instanceof WebServiceIdentificationException || e instanceof ParameterValueException;
				if (!client) {
					log("Web service " + alias(req) + " failed", e);
				}
				// A fresh message drops any body elements written before the failure.
				reply = mf.createMessage();
				reply.getSOAPBody().addFault(new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, client ? "Client" : "Server"), String.valueOf(e.getMessage()));
				// Both kinds of fault return 500, as SOAP 1.1 over HTTP expects.
				resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			resp.setContentType("text/xml; charset=utf-8");
			reply.writeTo(resp.getOutputStream());
		}
		catch (SOAPException e) {
			throw new ServletException(e);
		}
	}
}
