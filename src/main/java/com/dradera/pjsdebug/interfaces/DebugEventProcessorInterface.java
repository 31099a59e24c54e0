package com.dradera.pjsdebug.interfaces;

import com.dradera.pjsdebug.event.DebugEvent;

public interface DebugEventProcessorInterface {
	/**
	 * ClientDebugMessageProcessor calls this once per parsed event. A RuntimeException thrown here
	 * is logged, and the session goes on.
	 */
	public void processDebugEvent(DebugEvent debugEvent);

	public void sessionStarted();

	public void sessionTerminated();

	public void log(int messageLevel, String message);
}
