/*
 * Implements the script Math.exp builtin by converting the first argument through the shared
 * MathPrototype and wrapping Math.exp of it in a new ESObject for the calling context.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/** A Math function */
class ExpFunction extends ESBuiltinFunctionObject {

	/**
	 * Shared prototype whose toNumber converts the script argument.
	 */
	private final MathPrototype prototype;

	/**
	 * Construct a new ExpFunction object
	 * 
	 * @param prototype
	 * @param argCount
	 */
	public ExpFunction(MathPrototype prototype, int argCount) {
		super(argCount);
		this.prototype = prototype;
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject#call(com.jalleria.concerto.es.compiler.ESRunObject[],
	 *      com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		// No argument means exponent 0 and result 1. Large inputs such as 1000 overflow to
		// Infinity.
		double number = 0;
		if (objects.length > 0 && objects[0] != null) {
			number = prototype.toNumber(objects[0]);
		}
		return new ESObject(Math.exp(number), ci);
	}
}
