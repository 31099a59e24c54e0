package com.jalleria.utils.dom;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * A wrapper for a Node allowing for simple extraction of the individual elements in that node.
 */
public abstract class NodeHelper {

	/**
	 * Exception messages; all but INCORRECT_NODE have the child name appended.
	 */
	static final String INCORRECT_NODE = "Illegal constructor node.";
	static final String INSUFFICIENT_ELEMENTS = "Could not find ";
	static final String EMPTY_VALUE = "Empty value for element ";
	static final String SINGLE_ELEMENT_ONLY = "Single element only required ";
	static final String OPTIONAL_SINGLE_ELEMENT_ONLY = "Optional single element only required ";

	public NodeHelper() {
	}
	/**
	 * Construct a NodeHelper around the specified node.
	 * @param node to be checked
	 * @param childName the element name the node must have
	 * @throws NodeHelperException if the node is not an element with the given name
	 */
	public NodeHelper(Node node, String childName) throws NodeHelperException{
		// Only checks the node; nothing is stored, so each getter is passed the node again.
		if(!DOMHelper.IsElementWithName(node, childName)) {
			throw new NodeHelperException(INCORRECT_NODE);
		}
	}

	/**
	 * Extract the first text value from the named child of the Node. If multiple values exist only one is returned
	 * @param wrappedNode the node containing the requested child elements
	 * @param childName the simple name of the child whose value is requested
	 * @throws NodeHelperException if the value of the child element is empty or does not exist.
	 */
	public String getText(Node wrappedNode, String childName) throws NodeHelperException {
		ArrayList ret;
		String txt;

		ret = DOMHelper.GetNamedChildElementsText(wrappedNode, childName);
		// Only the first match is examined; later ones are ignored even when the first is empty.
		if(ret.size() > 0) {
			txt = (String)ret.get(0);
			// Empty text counts the same as a missing element.
			if(txt != null && txt.length() > 0) {
				return txt;
			}
		}
		throw new NodeHelperException(INSUFFICIENT_ELEMENTS + childName);
	}

	/**
	 * Extract the text value from the single named child of the Node.
	 * @param wrappedNode the node containing the requested child elements
	 * @param childName the simple name of the child whose value is requested
	 * @throws NodeHelperException if the value of the child element is null or it does not exist. Also thrown if more than
	 *  one such element exists in the DOM.
	 */
	public String getSingleElementText(Node wrappedNode, String childName) throws NodeHelperException {
		ArrayList ret;
		String txt;

		ret = DOMHelper.GetNamedChildElementsText(wrappedNode, childName);
		// Zero matches and several matches both fail with the same message.
		if(ret.size() == 1) {
			txt = (String)ret.get(0);
			// Unlike getText, an empty string is returned here; only null is rejected.
			if(txt != null) {
				return txt;
			}
			else {
				throw new NodeHelperException(EMPTY_VALUE + childName);
			}
		}
		throw new NodeHelperException(SINGLE_ELEMENT_ONLY + childName);
	}


	/**
	 * @param wrappedNode the node containing the optional child element
	 * @param childName the simple name of the child whose value is requested
	 * @throws NodeHelperException if more than one such element exists in the DOM.
	 * @return an empty text if the element is empty or does not exist, or the text that it has
	 */
	public String getOptionalElementText(Node wrappedNode, String childName) throws NodeHelperException {
		ArrayList ret;
		String txt;

		ret = DOMHelper.GetNamedChildElementsText(wrappedNode, childName);
		// An element with null or empty text reads the same as an absent one.
		if(ret.size() == 1) {
			txt = (String)ret.get(0);
			if(txt != null && txt.length() > 0) {
				return txt;
			}
			else {
				return "";
			}
		}
		if(ret.size() == 0) {
			return "";
		}
		// Only two or more matches fail.
		throw new NodeHelperException(OPTIONAL_SINGLE_ELEMENT_ONLY + childName);
	}

	/**
	 * @param inString the String to test the contents of
	 * @return true if the String is not null and contains one or more characters, details of the chars are not checked
	 */
	public boolean notNullOrEmpty(String inString) {
		boolean b = false;
		if(inString != null) {
			// Whitespace-only text counts as non-empty.
			b = inString.length() > 0;
		}
		return b;
	}
}
