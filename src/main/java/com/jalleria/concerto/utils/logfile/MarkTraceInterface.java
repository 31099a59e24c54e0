/*
 * Callback contract that receives a File; it is passed to Trace.MarkTrace.
 */
package com.jalleria.concerto.utils.logfile;

import java.io.File;

public interface MarkTraceInterface {
	public void mark(File f);
}
