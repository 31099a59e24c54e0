package com.dradera.pjsdebug.commands;

public class FailedToSetBreakPointCommand extends SourceReferenceCommand {
	/**
	 * The message goes out as escaped body text beside file and line.
	 */
	public FailedToSetBreakPointCommand(String id, String message, String file, int line) {
		super(id, message, file, line);
	}
}
