package com.dradera.pjsdebug.commands;

/** An entry of a FileListCommand */
public class FileCommand extends SimpleCommand {
	/**
	 * @param type 1 for a directory, 0 for a file
	 */
	public FileCommand(String name, int type) {
		super(null);
		attribute("name", name);
		// Any type other than 1 gives dir="false".
		attribute("dir", "" + (type == 1));
	}
}
