/*
 * Accessors that describe one debug process: client address and host name, page, start time,
 * resource hogs and an active flag.
 */
package com.jalleria.concerto.servlet.auditor;

import com.jalleria.concerto.es.compiler.ESRunObject;

public interface DebugProcessAuditorInterface {
	public String getClientAddress();

	public String getClientHostName();

	public String getPage();

	public ESRunObject getResourceHogs();

	public long getStartTime();

	public boolean isActive();
}
