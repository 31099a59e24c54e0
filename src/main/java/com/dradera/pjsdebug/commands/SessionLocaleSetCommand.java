package com.dradera.pjsdebug.commands;

import java.util.Locale;

public class SessionLocaleSetCommand extends SimpleCommand {
	public SessionLocaleSetCommand(String id, Locale locale) {
		super(id);
		// "" + locale gives, for example, "en_US". A null locale gives "null" rather than omitting
		// the attribute.
		attribute("locale", "" + locale);
	}
}
