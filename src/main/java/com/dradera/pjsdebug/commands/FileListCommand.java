package com.dradera.pjsdebug.commands;

import java.util.Vector;

public class FileListCommand extends SimpleCommand {
	/**
	 * @param files FileCommands
	 */
	public FileListCommand(String id, String path, Vector files) {
		super(id);
		attribute("path", path);
		StringBuffer xml = new StringBuffer();
		// Entries follow vector order. An element that is not a FileCommand throws
		// ClassCastException.
		for (int i = 0; i < files.size(); i++)
			xml.append(((FileCommand)files.elementAt(i)).asXML());
		body = xml.toString();
	}
}
