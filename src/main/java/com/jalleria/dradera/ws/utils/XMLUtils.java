package com.jalleria.dradera.ws.utils;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers for the configuration and the SOAP messages.
 */
public class XMLUtils {

	/**
	 * @return the direct child elements of parent whose local name (or node name) is name
	 */
	public static Element[] getChildElementsByTagName(Node parent, String name) {
		// Direct children only; descendants further down are never searched.
		Vector v = new Vector();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Uses the local name when the DOM was built namespace-aware, otherwise the full node
			// name, so a prefixed tag then only matches as "prefix:name".
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
				v.add(n);
			}
		}
		Element[] elements = new Element[v.size()];
		v.copyInto(elements);
		return elements;
	}

	/**
	 * @return the text and CDATA of the element's children, "" if it has none
	 */
	public static String getNodeValue(Element element) {
		// Nested elements are skipped, so text inside child elements is not included.
		StringBuffer sb = new StringBuffer();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		return sb.toString();
	}
}
