package com.dradera.pjsdebug.event;

/**
 * An event sent by a debug client: its type, the client's transaction id and its arguments.
 */
public class DebugEvent {
	protected int type;
	protected String id;
	/**
	 * Its class follows type: Properties, an Object[] of text and Integer, an Integer, a Locale, a
	 * String, or null.
	 */
	protected Object args;

	public DebugEvent(int type, String id, Object args) {
		this.type = type;
		this.id = id;
		this.args = args;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public Object getArgs() {
		return args;
	}
}
