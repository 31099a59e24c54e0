/*
 * Implements the script Math.atan2 builtin. The first script argument becomes y and the second
 * becomes x, each converted through the shared MathPrototype, and Math.atan2(y, x) gives the angle
 * returned in a new ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/** A Math function */
class Atan2Function extends ESBuiltinFunctionObject {

	/**
	 * Shared prototype whose toNumber converts both arguments.
	 */
	private final MathPrototype prototype;

	/**
	 * Construct a new Atan2Function object
	 * 
	 * @param prototype
	 * @param argCount
	 */
	public Atan2Function(MathPrototype prototype, int argCount) {
		super(argCount);
		this.prototype = prototype;
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject#call(com.jalleria.concerto.es.compiler.ESRunObject[],
	 *      com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		// Missing or null arguments count as 0. For example, atan2(1) traces to y=1 and x=0 and
		// returns about 1.5708.
		double x = 0;
		double y = 0;
		if (objects.length > 1 && objects[1] != null) {
			x = prototype.toNumber(objects[1]);
		}
		if (objects.length > 0 && objects[0] != null) {
			y = prototype.toNumber(objects[0]);
		}
		return new ESObject(Math.atan2(y, x), ci);
	}
}
