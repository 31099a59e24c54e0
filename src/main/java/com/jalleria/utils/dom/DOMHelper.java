package com.jalleria.utils.dom;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Static helpers for reading the elements, text and attributes of a DOM.
 * A Document passed in stands for its root element.
 */
public class DOMHelper {

	private DOMHelper() {
	}

	/**
	 * Lets every helper take a Document. A Document with no root element gives null.
	 */
	private static Node Element(Node node) {
		if(node instanceof Document) {
			return ((Document)node).getDocumentElement();
		}
		return node;
	}

	private static String NameOf(Node node) {
		// getLocalName is null for nodes built without namespace support, so the qualified name,
		// such as "x:item", is used instead.
		String name = node.getLocalName();
		return name != null ? name : node.getNodeName();
	}

	/**
	 * @return true if the node (or the root element of a Document) is an element with the given name.
	 */
	public static boolean IsElementWithName(Node node, String name) {
		node = Element(node);
		return node != null && node.getNodeType() == Node.ELEMENT_NODE && NameOf(node).equals(name);
	}

	/**
	 * @return the direct child elements of the node with the given name; an empty list if there are none.
	 */
	public static ArrayList GetNamedChildElements(Node node, String name) {
		ArrayList ret = new ArrayList();
		node = Element(node);
		if(node == null) {
			return ret;
		}
		// Only direct children are scanned; deeper elements with the same name are not returned.
		for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if(child.getNodeType() == Node.ELEMENT_NODE && NameOf(child).equals(name)) {
				ret.add(child);
			}
		}
		return ret;
	}

	/**
	 * @return the text of each direct child element with the given name; "" for an empty element.
	 */
	public static ArrayList GetNamedChildElementsText(Node node, String name) {
		ArrayList elements = GetNamedChildElements(node, name);
		ArrayList ret = new ArrayList();
		for(int i = 0; i < elements.size(); i++) {
			ret.add(GetNodeText((Node)elements.get(i)));
		}
		return ret;
	}

	/**
	 * @return the trimmed text held in the node and its descendants.
	 */
	public static String GetNodeText(Node node) {
		// getTextContent joins the text of all descendants. The result is trimmed, so " a " gives
		// "a".
		String text = Element(node).getTextContent();
		return text == null ? "" : text.trim();
	}

	/**
	 * @return the value of the named attribute, or "" if the node does not have it.
	 */
	public static String GetAttrValue(Node node, String name) {
		node = Element(node);
		// getAttributes is null for non-element nodes such as text, which then yield "".
		if(node == null || node.getAttributes() == null) {
			return "";
		}
		Node attr = node.getAttributes().getNamedItem(name);
		// An attribute that is present but empty also gives "", so the two cases cannot be told
		// apart.
		return attr == null ? "" : attr.getNodeValue();
	}
}
