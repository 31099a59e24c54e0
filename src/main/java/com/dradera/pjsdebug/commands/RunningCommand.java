package com.dradera.pjsdebug.commands;

public class RunningCommand extends SimpleCommand {
	/**
	 * Replies with just the id.
	 */
	public RunningCommand(String id) {
		super(id);
	}
}
