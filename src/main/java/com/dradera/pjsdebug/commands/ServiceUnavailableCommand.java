package com.dradera.pjsdebug.commands;

public class ServiceUnavailableCommand extends ServiceSetCommand {
	public ServiceUnavailableCommand(String id, String message, String service, int version) {
		super(id, service, version);
		// Same attributes as ServiceSetCommand plus the message body, under SERVICEUNAVAILABLE.
		message(message);
	}
}
