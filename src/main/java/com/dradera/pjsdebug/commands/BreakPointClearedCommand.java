package com.dradera.pjsdebug.commands;

/**
 * Confirms a cleared break point with its file, line and optional message.
 */
public class BreakPointClearedCommand extends SourceReferenceCommand {
	public BreakPointClearedCommand(String id, String message, String file, int line) {
		super(id, message, file, line);
	}
}
