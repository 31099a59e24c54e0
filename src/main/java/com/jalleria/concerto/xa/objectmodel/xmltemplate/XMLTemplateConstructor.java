/*
 * Builds the script constructor named XMLTemplate, whose prototype chain starts from the context's
 * Object prototype, and creates XMLTemplateObject instances from script arguments.
 */
package com.jalleria.concerto.xa.objectmodel.xmltemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * Class to build a constructor for an XMLTemplateObject in the ecmascript
 * context.
 * 
 **/
public class XMLTemplateConstructor extends ESConstructor {

	public static final int ConstructorLength = 1;

	public static final String ClassName = "XMLTemplate";

	public XMLTemplateConstructor(ContextInterface ci) {
		super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
	}

	/**
	 * A plain call behaves exactly like construction, so omitting new still yields a template
	 * object.
	 */
	public ESRunObject call(ESRunObject[] params, ContextInterface ci) {
		return construct(params, ci);
	}

	public ESRunObject construct(ESRunObject[] params, ContextInterface ci) {
		return new XMLTemplateObject(getEsPrototype(), params, ci);
	}

}
