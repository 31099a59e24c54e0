package com.dradera.pjsdebug.commands;

/** A reply about a place in a source file */
public class SourceReferenceCommand extends SimpleCommand {
	/**
	 * Sends the id, an optional message body, then file and line attributes.
	 */
	public SourceReferenceCommand(String id, String message, String file, int line) {
		super(id, message);
		location(file, line);
	}
}
