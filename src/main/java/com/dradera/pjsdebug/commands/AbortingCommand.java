package com.dradera.pjsdebug.commands;

/**
 * Replies with just the id, as an empty ABORTING element.
 */
public class AbortingCommand extends SimpleCommand {
	public AbortingCommand(String id) {
		super(id);
	}
}
