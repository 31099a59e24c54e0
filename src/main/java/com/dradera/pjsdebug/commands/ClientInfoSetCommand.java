package com.dradera.pjsdebug.commands;

public class ClientInfoSetCommand extends SimpleCommand {
	public ClientInfoSetCommand(String id, String wadId) {
		super(id);
		// A null wadId leaves the wadid attribute out.
		attribute("wadid", wadId);
	}
}
