package com.dradera.pjsdebug.commands;

public class BreakPointsClearedCommand extends SimpleCommand {
	public BreakPointsClearedCommand(String id, int count) {
		super(id);
		// count goes out as a decimal attribute.
		attribute("count", "" + count);
	}
}
