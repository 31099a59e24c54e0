package com.dradera.pjsdebug.commands;

public class InterruptedCommand extends SimpleCommand {
	public InterruptedCommand(String id, String file, int line, boolean stackChanged, int intType) {
		// Same element as the other constructor, but without a message body.
		this(id, null, file, line, stackChanged, intType);
	}

	public InterruptedCommand(String id, String message, String file, int line, boolean stackChanged, int intType) {
		super(id, message);
		location(file, line);
		attribute("stackChanged", "" + stackChanged);
		attribute("type", "" + intType);
	}
}
