package com.dradera.utils.tree;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A directory in a tree built by a FileTreeBuilder.
 */
public class Node extends Leaf {

	private Vector children = new Vector();

	public Node(String name) {
		super(name);
	}

	public boolean isNode() {
		return true;
	}

	/**
	 * This does not set the child's parent; without setParent, getPathFromRoot on the child
	 * returns an empty string.
	 */
	public void putChild(Leaf child) {
		children.addElement(child);
	}

	public Enumeration getChildren() {
		return children.elements();
	}
}
