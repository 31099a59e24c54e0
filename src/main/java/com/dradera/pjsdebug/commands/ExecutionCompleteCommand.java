package com.dradera.pjsdebug.commands;

import com.dradera.pjsdebug.server.ExecutionCompleteState;

public class ExecutionCompleteCommand extends SimpleCommand {
	public ExecutionCompleteCommand(ExecutionCompleteState state, String pageName) {
		super(null);
		attribute("page", pageName);
		attribute("success", "" + state.getSuccess());
		// file and line appear only when the state records an error place.
		if (state.getErrorAt() != null)
			location(state.getErrorAt().getFilename(), state.getErrorAt().getLineNum());
	}
}
