package com.dradera.pjsdebug.commands;

public class NoSourceAvailableCommand extends SimpleCommand {
	public NoSourceAvailableCommand(String id, String message, String file) {
		super(id, message);
		// Names the file only. No line is sent.
		attribute("file", file);
	}
}
