/*
 * Implements the script Math.max builtin. Every non-null argument is converted through the shared
 * MathPrototype and folded into a running maximum, which is returned in a new ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/** A Math function */
class MaxFunction extends ESBuiltinFunctionObject {

	/**
	 * Shared prototype whose toNumber converts each argument.
	 */
	private final MathPrototype prototype;

	/**
	 * Construct a new MaxFunction object
	 * 
	 * @param prototype
	 * @param argCount
	 */
	public MaxFunction(MathPrototype prototype, int argCount) {
		super(argCount);
		this.prototype = prototype;
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject#call(com.jalleria.concerto.es.compiler.ESRunObject[],
	 *      com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		// Starting at negative infinity makes max() with no arguments return -Infinity. max(3, 7)
		// traces -Infinity to 3 to 7.
		double number = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < objects.length; i++) {
			// Null entries are skipped instead of being treated as 0. A NaN argument makes
			// Math.max return NaN from then on.
			if (objects[i] != null) {
				number = Math.max(number, prototype.toNumber(objects[i]));
			}
		}
		return new ESObject(number, ci);
	}
}
