/*
 * Implements the script Math.pow builtin. The first script argument is the base and the second the
 * exponent, both converted through the shared MathPrototype, and Math.pow(base, exp) is returned
 * in a new ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/** A Math function */
class PowFunction extends ESBuiltinFunctionObject {

	/**
	 * Shared prototype whose toNumber converts both operands.
	 */
	private final MathPrototype prototype;

	/**
	 * Construct a new PowFunction object
	 * 
	 * @param prototype
	 * @param argCount
	 */
	public PowFunction(MathPrototype prototype, int argCount) {
		super(argCount);
		this.prototype = prototype;
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject#call(com.jalleria.concerto.es.compiler.ESRunObject[],
	 *      com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		// Both operands default to 0 when missing or null. pow(2) therefore becomes Math.pow(2, 0)
		// = 1, pow() gives Math.pow(0, 0) = 1, and pow(2, 10) gives 1024.
		double base = 0;
		double exp = 0;
		if (objects.length > 1 && objects[1] != null) {
			exp = prototype.toNumber(objects[1]);
		}
		if (objects.length > 0 && objects[0] != null) {
			base = prototype.toNumber(objects[0]);
		}
		return new ESObject(Math.pow(base, exp), ci);
	}
}
