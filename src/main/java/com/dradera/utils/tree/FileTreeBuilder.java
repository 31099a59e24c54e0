package com.dradera.utils.tree;

/**
 * Base of a program that builds a tree of the files under a root directory and
 * actions each file; the subclass's run() does the work.
 */
public abstract class FileTreeBuilder implements Runnable {

	public static final int DIR_TYPE = 1;
	public static final int FILE_TYPE = 0;

	/**
	 * Run state for the subclass's run(): a new builder counts as building and not finished, with
	 * no stop requested and zero counts.
	 */
	protected boolean stopRequested = false;
	protected boolean building = true;
	protected boolean finished = false;
	protected int totalFileCount = 0;
	protected int actionFileCount = 0;
	protected String errStatus = null;

	private String rootDirectory;

	public FileTreeBuilder(String rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	public String getRootDirectory() {
		return rootDirectory;
	}
}
