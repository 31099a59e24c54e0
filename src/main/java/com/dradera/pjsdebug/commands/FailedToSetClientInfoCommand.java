package com.dradera.pjsdebug.commands;

public class FailedToSetClientInfoCommand extends SimpleCommand {
	/**
	 * The message becomes the escaped body.
	 */
	public FailedToSetClientInfoCommand(String id, String message) {
		super(id, message);
	}
}
