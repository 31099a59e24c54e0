package com.dradera.pjsdebug.server;

public interface ClientStatusMessageInterface {
	public void runtimeError(String errorMessage, String errorCode);

	/**
	 * Carries the same values ParseErrorCommand sends: message, line and page.
	 */
	public void parseError(String errMessage, int lineNumber, String pageName);
}
