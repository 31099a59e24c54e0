package com.dradera.pjsdebug.commands;

import com.dradera.pjsdebug.server.DebugCallStack;

public class CallStackCommand extends SimpleCommand {
	public CallStackCommand(String id, DebugCallStack callStack) {
		super(id);
		// The stack's XML becomes the body as it is, without escaping.
		body = callStack.toXML();
	}
}
