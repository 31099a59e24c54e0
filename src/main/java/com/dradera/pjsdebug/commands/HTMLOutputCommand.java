package com.dradera.pjsdebug.commands;

/** A piece of the output of the page being debugged */
public class HTMLOutputCommand extends SimpleCommand {
	public HTMLOutputCommand(String html) {
		// The HTML is escaped, so the client gets it as text, not as child elements.
		super(null, html);
	}
}
