/*
 * Accessors for debug auditing: an enabled flag, a process table with its count, and a settable
 * debug session thread group.
 */
package com.jalleria.concerto.servlet.auditor;

import java.util.Hashtable;

public interface ServletDebugThreadGroupAuditorInterface {
	public boolean debugEnabled();

	public int getDebugProcessCount();

	public Hashtable getDebugProcessList();

	public ThreadGroup getDebugSessionThreadGroup();

	public void setDebugSessionThreadGroup(ThreadGroup debugSessionThreadGroup);
}
