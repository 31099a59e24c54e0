package com.dradera.pjsdebug.commands;

public class FailedToClearBreakPointCommand extends SourceReferenceCommand {
	/**
	 * Same attributes as BreakPointClearedCommand, under its own element name.
	 */
	public FailedToClearBreakPointCommand(String id, String message, String file, int line) {
		super(id, message, file, line);
	}
}
