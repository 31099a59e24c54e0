package com.dradera.pjsdebug.commands;

public class CallStackUnavailableCommand extends SimpleCommand {
	public CallStackUnavailableCommand(String id, String message) {
		// The message becomes the escaped body.
		super(id, message);
	}
}
