package com.dradera.pjsdebug.commands;

import java.util.Vector;

public class SourceFileCommand extends SimpleCommand {
	/**
	 * @param lines the lines of the file, as Strings
	 */
	public SourceFileCommand(String id, String file, Vector lines) {
		super(id);
		attribute("file", file);
		StringBuffer xml = new StringBuffer();
		// Lines are numbered from 1, and each line is escaped.
		for (int i = 0; i < lines.size(); i++)
			xml.append("<LINE n=\"").append(i + 1).append("\">").append(escape((String)lines.elementAt(i))).append("</LINE>");
		body = xml.toString();
	}
}
