/*
 * Declares writes of one character, a char-array range and a string range, each throwing
 * IOException.
 */
package com.jalleria.concerto.debug;

import java.io.IOException;

public interface DebugProcessOutputWriterIntf {
	public void write (int c) throws IOException;
	public void write (char[] arg1, int arg2, int arg3) throws IOException;
	public void write(String arg1, int arg2, int arg3) throws IOException;
}
