package com.dradera.pjsdebug.commands;

public class BreakPointSetCommand extends SourceReferenceCommand {
	public BreakPointSetCommand(String id, String file, int line) {
		// Passes no message, so the element has no body.
		super(id, null, file, line);
	}
}
