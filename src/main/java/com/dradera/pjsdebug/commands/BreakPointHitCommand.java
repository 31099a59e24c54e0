package com.dradera.pjsdebug.commands;

public class BreakPointHitCommand extends SimpleCommand {
	public BreakPointHitCommand(String file, int line, boolean stackChanged) {
		// A null id leaves the id attribute out. stackChanged is sent as true or false.
		super(null);
		location(file, line);
		attribute("stackChanged", "" + stackChanged);
	}

	public BreakPointHitCommand(String message) {
		super(null, message);
	}
}
