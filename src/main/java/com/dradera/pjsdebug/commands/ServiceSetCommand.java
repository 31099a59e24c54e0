package com.dradera.pjsdebug.commands;

public class ServiceSetCommand extends SimpleCommand {
	public ServiceSetCommand(String id, String service, int version) {
		super(id);
		attribute("service", service);
		// version goes out as a decimal attribute.
		attribute("version", "" + version);
	}
}
