package com.dradera.pjsdebug.commands;

public class StoppedOnLineCommand extends SimpleCommand {
	public StoppedOnLineCommand(String file, int line, boolean stackChanged, int stepType) {
		// Sent without an id. stepType goes out as a decimal number.
		super(null);
		location(file, line);
		attribute("stackChanged", "" + stackChanged);
		attribute("stepType", "" + stepType);
	}

	public StoppedOnLineCommand(String message) {
		super(null, message);
	}
}
