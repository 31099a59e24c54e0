package com.dradera.pjsdebug.commands;

public class ErrorMessageCommand extends SimpleCommand {
	public ErrorMessageCommand(String message) {
		this(message, false);
	}

	/**
	 * Sent without an id. The one-argument form sends general="false".
	 */
	public ErrorMessageCommand(String message, boolean general) {
		super(null, message);
		attribute("general", "" + general);
	}
}
