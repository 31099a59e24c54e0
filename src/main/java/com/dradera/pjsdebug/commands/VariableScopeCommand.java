package com.dradera.pjsdebug.commands;

import com.jalleria.concerto.debug.XMLGenerationInterface;

/** The variables in scope where the page stopped */
public class VariableScopeCommand extends SimpleCommand {
	/** Longest value sent before it is cut in the middle */
	public static final int VALUE_SIZE_LIMIT = 256;

	public VariableScopeCommand(String id, XMLGenerationInterface scope) {
		super(id);
		// The scope writes its own XML with values limited to VALUE_SIZE_LIMIT. It is not escaped
		// here.
		body = scope.toXML(true, VALUE_SIZE_LIMIT);
	}
}
