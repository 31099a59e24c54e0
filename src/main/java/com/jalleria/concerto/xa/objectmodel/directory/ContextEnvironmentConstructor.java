/*
 * Script-side ContextEnvironment constructor: calling it as a function and using it with new both
 * produce a fresh ContextEnvironmentObject on this constructor's prototype, which inherits from
 * the Object prototype.
 */
package com.jalleria.concerto.xa.objectmodel.directory;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

public class ContextEnvironmentConstructor extends ESConstructor {
	/**
	 * Declared arity is zero, and the object ignores any arguments passed through.
	 */
	public static final int ConstructorLength = 0;
	public final static String ClassName = "ContextEnvironment";

	public ContextEnvironmentConstructor(ContextInterface ci) {
		super(ClassName, ConstructorLength,
				ci.getPrototype("Object"), ci);
	}

	public ESRunObject call(ESRunObject[] parameters, ContextInterface ci) {
		return construct(parameters, ci);
	}

	public ESRunObject construct(ESRunObject[] parameters, ContextInterface ci) {
		return new ContextEnvironmentObject(getEsPrototype(), parameters, ci);
	}
}
