package com.dradera.pjsdebug.commands;

public class VariableScopeUnavailableCommand extends SimpleCommand {
	public VariableScopeUnavailableCommand(String id, String message) {
		// The message becomes the escaped body.
		super(id, message);
	}
}
