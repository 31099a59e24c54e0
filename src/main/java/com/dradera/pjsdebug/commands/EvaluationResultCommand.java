package com.dradera.pjsdebug.commands;

import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESRunObjectTruncatingXMLVisitor;
import com.jalleria.concerto.es.objectmodel.ESRunObjectXMLVisitor;

public class EvaluationResultCommand extends SimpleCommand {
	public EvaluationResultCommand(String id, String expression, ESRunObject result, int displayMethod) {
		super(id);
		attribute("displayMethod", "" + displayMethod);
		// Uses the same size limit as VariableScopeCommand. The visitor's XML becomes the body
		// unescaped.
		ESRunObjectXMLVisitor visitor = new ESRunObjectTruncatingXMLVisitor(expression, true, VariableScopeCommand.VALUE_SIZE_LIMIT);
		result.accept(visitor);
		body = visitor.getXML();
	}
}
