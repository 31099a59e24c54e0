package com.dradera.utils.tree;

/**
 * A file in a tree built by a FileTreeBuilder.
 */
public class Leaf {

	private String name;
	private Node parent;
	private int type;

	public Leaf(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Node returns true.
	 */
	public boolean isNode() {
		return false;
	}

	/**
	 * @return the names from below the root down to this one, each preceded by the separator.
	 */
	public String getPathFromRoot(String separator) {
		// The root's own name is left out: root r, directory a and file b.txt with "/" give
		// "/a/b.txt".
		if(parent == null) {
			return "";
		}
		return parent.getPathFromRoot(separator) + separator + name;
	}

	/**
	 * Do this leaf's work for the builder; nothing by default.
	 */
	public void action(FileTreeBuilder builder) {
	}
}
