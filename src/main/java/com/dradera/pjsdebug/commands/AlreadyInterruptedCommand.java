package com.dradera.pjsdebug.commands;

public class AlreadyInterruptedCommand extends SimpleCommand {
	public AlreadyInterruptedCommand(String id, String message, int intType) {
		super(id, message);
		// The interrupt type goes out as a decimal attribute after the id.
		attribute("type", "" + intType);
	}
}
