package com.jalleria.dradera.ws.servlet;

import com.jalleria.dradera.ws.connector.ConnectorFactoryBase;
import com.jalleria.dradera.ws.connector.ConnectorGetFunctionsException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.connector.FunctionInterface;
import com.jalleria.dradera.ws.connector.ServletAware;
import com.jalleria.dradera.ws.parameters.ParameterFactory;
import com.jalleria.dradera.ws.parameters.ParameterIdentificationException;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;
import com.jalleria.dradera.ws.utils.XMLUtils;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the web services configuration:
 * <pre>
 * &lt;webservices&gt;
 *   &lt;connector name="" factory="ConnectorFactory class" enabled="true|false"&gt;&lt;description/&gt;
 *     one element per constructor parameter of the factory, named by the parameter's alias&lt;/connector&gt;
 *   &lt;webservice alias="" connector="" style="document-literal|rpc-literal"&gt;
 *     &lt;function name="" alias="" connector="" style=""&gt;&lt;parameter .../&gt;&lt;/function&gt;
 *   &lt;/webservice&gt;
 * &lt;/webservices&gt;
 * </pre>
 * A function takes the connector and style of its webservice unless it names its own; a function's
 * &lt;parameter&gt; replaces the function's parameters of that name. A webservice without functions
 * offers every function of its connector. Web services are resolved on first use.
 */
public class WebServicesConfigReader {
	private WebServicesServlet servlet;
	private Hashtable connectors = new Hashtable();
	private Hashtable serviceElements = new Hashtable();
	private Hashtable services = new Hashtable();

	/**
	 * Connectors are created now, but web services are only indexed by alias and built on first
	 * request. A bad service definition therefore fails then, not at startup.
	 */
	public WebServicesConfigReader(InputStream in, WebServicesServlet servlet) throws Exception {
		this.servlet = servlet;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
		Element[] els = XMLUtils.getChildElementsByTagName(root, "connector");
		for (int i = 0; i < els.length; i++) {
			// A failing connector is logged and skipped so the others still load; services using
			// it later fail as not available. A repeated name keeps the last connector.
			try {
				connectors.put(els[i].getAttribute("name"), createConnector(els[i]));
			}
			catch (Exception e) {
				servlet.log("Connector " + els[i].getAttribute("name") + " not created", e);
			}
		}
		els = XMLUtils.getChildElementsByTagName(root, "webservice");
		for (int i = 0; i < els.length; i++) {
			serviceElements.put(els[i].getAttribute("alias"), els[i]);
		}
	}

	/**
	 * The factory class must have static getConnectorContructorParams and getInstance methods.
	 * Only parameters with a child element named by their alias are populated; the rest keep the
	 * factory's values.
	 */
	private ConnectorInterface createConnector(Element el) throws Exception {
		Class factory = Class.forName(el.getAttribute("factory"));
		ValueParameterInterface[] vpis = (ValueParameterInterface[]) factory.getMethod("getConnectorContructorParams", (Class[]) null).invoke(null, (Object[]) null);
		for (int i = 0; i < vpis.length; i++) {
			if (XMLUtils.getChildElementsByTagName(el, vpis[i].getAlias()).length > 0) {
				vpis[i].populateFromXML(el);
			}
		}
		ConnectorInterface c = ((ConnectorFactoryBase) factory.getMethod("getInstance", (Class[]) null).invoke(null, (Object[]) null)).getConnector(vpis);
		if (c instanceof ServletAware) {
			((ServletAware) c).setServlet(servlet);
		}
		// Enabled unless the attribute is exactly "false"; a missing attribute enables.
		c.setEnabled(!"false".equals(el.getAttribute("enabled")));
		Element[] d = XMLUtils.getChildElementsByTagName(el, "description");
		// The description is taken only when exactly one element is given.
		if (d.length == 1) {
			c.setDescription(XMLUtils.getNodeValue(d[0]));
		}
		return c;
	}

	/**
	 * Synchronized so concurrent first requests build a service only once. Only successful builds
	 * are cached, so a failing service is built again on each request.
	 */
	public synchronized WebServiceInterface getWebService(String alias) throws WebServiceIdentificationException, ConnectorGetFunctionsException, ParameterIdentificationException {
		WebServiceInterface ws = (WebServiceInterface) services.get(alias);
		if (ws != null) {
			return ws;
		}
		Element el = (Element) serviceElements.get(alias);
		if (el == null) {
			throw new WebServiceIdentificationException("No web service " + alias);
		}
		String style = attr(el, "style", "document-literal");
		Vector v = new Vector();
		Element[] fns = XMLUtils.getChildElementsByTagName(el, "function");
		// Without <function> elements every function of the service's connector is offered under
		// its own name.
		if (fns.length == 0) {
			ConnectorInterface c = connector(el.getAttribute("connector"));
			FunctionInterface[] fs = c.getFunctions(false);
			for (int i = 0; i < fs.length; i++) {
				v.add(new ExecutableFunction(c, fs[i].getName(), null, style, fs[i].getParameters(), fs[i].getReturnParameters()));
			}
		}
		for (int i = 0; i < fns.length; i++) {
			// A function's own connector attribute overrides the service's.
			ConnectorInterface c = connector(attr(fns[i], "connector", el.getAttribute("connector")));
			String name = fns[i].getAttribute("name");
			FunctionInterface[] fs = c.getFunctions(false);
			int j = 0;
			while (j < fs.length && !fs[j].getName().equals(name)) {
				j++;
			}
			if (j == fs.length) {
				throw new WebServiceIdentificationException("Function " + name + " is not provided by its connector");
			}
			// Replacements are written into these copies, so the connector's own parameter arrays
			// stay unchanged.
			ValueParameterInterface[] in = fs[j].getParameters().clone();
			ValueParameterInterface[] out = fs[j].getReturnParameters().clone();
			Element[] ps = XMLUtils.getChildElementsByTagName(fns[i], "parameter");
			// A configured parameter replaces every input and return parameter of the same name;
			// one that matches none is ignored.
			for (int k = 0; k < ps.length; k++) {
				ValueParameterInterface p = ParameterFactory.getInstance().getParameter(ps[k]);
				replace(in, p);
				replace(out, p);
			}
			v.add(new ExecutableFunction(c, name, fns[i].getAttribute("alias"), attr(fns[i], "style", style), in, out));
		}
		ExecutableFunctionInterface[] efs = new ExecutableFunctionInterface[v.size()];
		v.copyInto(efs);
		ws = new WebService(alias, efs);
		services.put(alias, ws);
		return ws;
	}

	private static void replace(ValueParameterInterface[] vpis, ValueParameterInterface p) {
		for (int i = 0; i < vpis.length; i++) {
			if (vpis[i].getName().equals(p.getName())) {
				vpis[i] = p;
			}
		}
	}

	/**
	 * getAttribute gives "" for a missing attribute, so empty and missing both take dflt.
	 */
	private static String attr(Element el, String name, String dflt) {
		String v = el.getAttribute(name);
		return v.length() > 0 ? v : dflt;
	}

	private ConnectorInterface connector(String name) throws WebServiceIdentificationException {
		ConnectorInterface c = (ConnectorInterface) connectors.get(name);
		// A disabled connector is treated as absent.
		if (c == null || !c.isEnabled()) {
			throw new WebServiceIdentificationException("Connector " + name + " is not available");
		}
		return c;
	}

	/**
	 * Tells every connector it is no longer required.
	 */
	public void done() {
		for (Enumeration e = connectors.elements(); e.hasMoreElements();) {
			((ConnectorInterface) e.nextElement()).done();
		}
	}
}
