package com.dradera.pjsdebug.commands;

public class EvaluationResultUnavailableCommand extends SimpleCommand {
	/**
	 * The message becomes the escaped body.
	 */
	public EvaluationResultUnavailableCommand(String id, String message) {
		super(id, message);
	}
}
