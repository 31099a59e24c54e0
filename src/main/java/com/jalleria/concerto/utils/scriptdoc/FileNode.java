package com.jalleria.concerto.utils.scriptdoc;

import com.dradera.utils.tree.Node;

/**
 * A directory of the script tree being documented.
 */
public class FileNode extends Node {

	/**
	 * Holds only a name; createHierarchy attaches its parent, type and children.
	 */
	public FileNode(String name) {
		super(name);
	}
}
