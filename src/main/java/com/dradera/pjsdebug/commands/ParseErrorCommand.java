package com.dradera.pjsdebug.commands;

public class ParseErrorCommand extends SimpleCommand {
	public ParseErrorCommand(String origin, String message, int line, String pageName) {
		super(null, message);
		attribute("origin", origin);
		// The page name is sent as the file attribute.
		location(pageName, line);
	}
}
