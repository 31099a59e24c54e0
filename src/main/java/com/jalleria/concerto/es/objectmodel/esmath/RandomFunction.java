/*
 * Implements the script Math.random builtin. It holds no MathPrototype because nothing is
 * converted: each call ignores its arguments and wraps Math.random's double, at least 0 and below
 * 1, in a new ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/** A Math function */
class RandomFunction extends ESBuiltinFunctionObject {

	/**
	 * Construct a new RandomFunction object
	 * 
	 * @param argCount
	 */
	public RandomFunction(int argCount) {
		// argCount is handed to ESBuiltinFunctionObject unchanged. MathPrototype registers this
		// function with 0.
		super(argCount);
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject#call(com.jalleria.concerto.es.compiler.ESRunObject[],
	 *      com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		return new ESObject(Math.random(), ci);
	}
}
