package com.dradera.pjsdebug.server;

import java.util.Enumeration;

/** A source file known to a debug run: its name and the statements that can be trapped */
public abstract class DebugSourceFile {
	/**
	 * Each element is a statement that a debug run can trap.
	 */
	public abstract Enumeration getNodes();

	public abstract String getFilename();
}
