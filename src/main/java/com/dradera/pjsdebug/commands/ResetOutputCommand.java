package com.dradera.pjsdebug.commands;

public class ResetOutputCommand extends SimpleCommand {
	public ResetOutputCommand(boolean executionError) {
		// Sent without an id. error goes out as true or false.
		super(null);
		attribute("error", "" + executionError);
	}
}
