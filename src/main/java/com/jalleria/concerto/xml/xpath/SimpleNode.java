package com.jalleria.concerto.xml.xpath;

/**
 * Base of the XPath tree nodes (hand-written in place of JJTree's, adding
 * getFirstChild and getLastChild).
 */
public class SimpleNode implements Node {

	protected Node parent;
	protected Node[] children;
	protected int id;
	protected XPathParser parser;

	public SimpleNode(int i) {
		id = i;
	}

	public SimpleNode(XPathParser p, int i) {
		this(i);
		parser = p;
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public Node jjtGetParent() {
		return parent;
	}

	/**
	 * When i is past the end, the array grows to exactly i + 1 and skipped slots stay null. For
	 * example, adding index 2 first to an empty node gives length 3 with slots 0 and 1 null.
	 */
	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node c[] = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		// Counts array slots, including null ones left by out-of-order adds.
		return (children == null) ? 0 : children.length;
	}

	public int getId() {
		return id;
	}

	public Object jjtAccept(XPathParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	public Object childrenAccept(XPathParserVisitor visitor, Object data) {
		for (int i = 0; i < jjtGetNumChildren(); i++) {
			children[i].jjtAccept(visitor, data);
		}
		return data;
	}

	public SimpleNode getFirstChild() throws NoChildException {
		if (jjtGetNumChildren() == 0) {
			throw new NoChildException();
		}
		return (SimpleNode) children[0];
	}

	public SimpleNode getLastChild() throws NoChildException {
		if (jjtGetNumChildren() == 0) {
			throw new NoChildException();
		}
		// This is the highest index ever added, which need not be the last one added.
		return (SimpleNode) children[children.length - 1];
	}

	public String toString() {
		// The id indexes jjtNodeName, so an id outside that table throws.
		return XPathParserTreeConstants.jjtNodeName[id];
	}
}
