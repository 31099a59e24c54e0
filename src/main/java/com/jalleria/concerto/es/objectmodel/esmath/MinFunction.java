/*
 * Implements the script Math.min builtin. Every non-null argument is converted through the shared
 * MathPrototype and folded into a running minimum, which is returned in a new ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/** A Math function */
class MinFunction extends ESBuiltinFunctionObject {

	/**
	 * Shared prototype whose toNumber converts each argument.
	 */
	private final MathPrototype prototype;

	/**
	 * Construct a new MinFunction object
	 * 
	 * @param prototype
	 * @param argCount
	 */
	public MinFunction(MathPrototype prototype, int argCount) {
		super(argCount);
		this.prototype = prototype;
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject#call(com.jalleria.concerto.es.compiler.ESRunObject[],
	 *      com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		// Starting at positive infinity makes min() with no arguments return Infinity. min(3, 7)
		// traces Infinity to 3 to 3.
		double number = Double.POSITIVE_INFINITY;
		for (int i = 0; i < objects.length; i++) {
			// Null entries are skipped instead of being treated as 0. Once a NaN argument appears,
			// Math.min returns NaN.
			if (objects[i] != null) {
				number = Math.min(number, prototype.toNumber(objects[i]));
			}
		}
		return new ESObject(number, ci);
	}
}
