package com.dradera.pjsdebug.server;

import com.dradera.cgi.PJSSourceRef;

/** How a debugged page ended, and where it failed if it did */
public class ExecutionCompleteState {
	protected boolean success;
	protected PJSSourceRef errorAt;

	/**
	 * No error location, so getErrorAt returns null.
	 */
	public ExecutionCompleteState(boolean success) {
		this(success, null);
	}

	public ExecutionCompleteState(boolean success, PJSSourceRef errorAt) {
		this.success = success;
		this.errorAt = errorAt;
	}

	public boolean getSuccess() {
		return success;
	}

	public PJSSourceRef getErrorAt() {
		return errorAt;
	}
}
