package com.dradera.pjsdebug.commands;

/**
 * A message to the debug client: one element named after the class (BreakPointHitCommand gives
 * BREAKPOINTHIT) with the transaction id and the values as attributes and a text or XML body.
 */
public class SimpleCommand {
	protected StringBuffer attributes = new StringBuffer();
	protected String body = "";

	public SimpleCommand(String id) {
		attribute("id", id);
	}

	public SimpleCommand(String id, String message) {
		this(id);
		message(message);
	}

	protected void attribute(String name, String value) {
		// A null value, such as a null id, leaves the attribute out.
		if (value != null)
			attributes.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	protected void location(String file, int line) {
		attribute("file", file);
		attribute("line", "" + line);
	}

	protected void message(String message) {
		// The message is escaped text. Subclasses that set body directly supply ready-made XML.
		if (message != null)
			body = escape(message);
	}

	public static String escape(String text) {
		StringBuffer buf = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<')
				buf.append("&lt;");
			else if (c == '>')
				buf.append("&gt;");
			else if (c == '&')
				buf.append("&amp;");
			else if (c == '"')
				buf.append("&quot;");
			else
				buf.append(c);
		}
		return buf.toString();
	}

	public String asXML() {
		String name = getClass().getName();
		// Drops the package and the last 7 chars ("Command"), so every subclass name must end in
		// Command: FileCommand gives FILE.
		name = name.substring(name.lastIndexOf('.') + 1, name.length() - 7).toUpperCase();
		// An empty body gives a self-closing element.
		return "<" + name + attributes + (body.length() == 0 ? "/>" : ">" + body + "</" + name + ">");
	}
}
