/*
 * Debug session that passes every constructor argument unchanged to ConcertoDebugSession and
 * defines run with an empty body, so calling run returns at once.
 */
package com.jalleria.concerto.debug;

import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.dradera.utils.logfile.StampedLeveledSerialLogInterface;

public class MasterConcertoDebugSession extends ConcertoDebugSession {
	public MasterConcertoDebugSession(
		ThreadGroup threadGroup,
		ResourceAccessorInterface resourceAccessor,
		String sessionCode,
		String[] path,
		DebugManagerInterface dbgManager,
		StampedLeveledSerialLogInterface log)
	{
		super(threadGroup, resourceAccessor, sessionCode, path, dbgManager, log);
	}

	public void run() {
	}
}
