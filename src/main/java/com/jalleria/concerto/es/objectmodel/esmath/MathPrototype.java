/*
 * Builds the script Math object as a prototype whose parent is the context's Object prototype, and
 * fills it with eight numeric constants and eighteen function objects. constants and
 * scriptFunctions override ESPrototype methods, and both register their entries through
 * putBuiltIn. putBuiltIn marks each property read-only, non-enumerable and non-deletable. Every
 * function except random receives this prototype so that its call can convert arguments with
 * toNumber.
 */
package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.ESPrototype;

/**
 * Prototype for the javascript Math object
 * 
 */
public class MathPrototype extends ESPrototype {

	/**
	 * Passed to the superclass constructor as this prototype's class name.
	 */
	public static final String ClassName = "Math";

	/**
	 * Construct a MathPrototype
	 * 
	 * @param ci
	 */
	public MathPrototype(ContextInterface ci) {
		// The Object prototype fetched from ci becomes the parent that Math inherits from.
		super(ClassName, ci.getPrototype("Object"), ci);
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESPrototype#constants()
	 */
	protected void constants() {
		// Each constant is stored under its script name through putBuiltIn, so scripts cannot
		// overwrite, delete or enumerate it.
		putBuiltIn("E", ESConstant.E);
		putBuiltIn("LN10", ESConstant.LN10);
		putBuiltIn("LN2", ESConstant.LN2);
		putBuiltIn("LOG2E", ESConstant.LOG2E);
		putBuiltIn("LOG10E", ESConstant.LOG10E);
		putBuiltIn("PI", ESConstant.PI);
		putBuiltIn("SQRT1_2", ESConstant.SQRT1_2);
		putBuiltIn("SQRT2", ESConstant.SQRT2);
	}

	/**
	 * The value must first be stored with super.put so that localGet can return its ESProperty for
	 * the flags. The cast assumes localGet yields an ESProperty for a name just stored.
	 */
	protected void putBuiltIn(String name, ESRunObject value) {
		super.put(name, value);
		ESProperty property = (ESProperty) localGet(name);
		property.setReadOnly(true);
		property.setDontEnum(true);
		property.setDontDelete(true);
		// Return-copy is turned off for every builtin entry, together with the three protection
		// flags.
		property.setReturnCopy(false);
	}

	/**
	 * @see com.jalleria.concerto.es.objectmodel.ESPrototype#scriptFunctions()
	 */
	protected void scriptFunctions() {
		// The int given to each function constructor goes to ESBuiltinFunctionObject as its
		// argCount. The call methods themselves read however many arguments arrive, for example
		// max scans all of them.
		putBuiltIn("abs", new AbsFunction(this, 1));
		putBuiltIn("acos", new AcosFunction(this, 1));
		putBuiltIn("asin", new AsinFunction(this, 1));
		putBuiltIn("atan", new AtanFunction(this, 1));
		putBuiltIn("atan2", new Atan2Function(this, 2));
		putBuiltIn("ceil", new CeilFunction(this, 1));
		putBuiltIn("cos", new CosFunction(this, 1));
		putBuiltIn("exp", new ExpFunction(this, 1));
		putBuiltIn("floor", new FloorFunction(this, 1));
		putBuiltIn("log", new LogFunction(this, 1));
		putBuiltIn("max", new MaxFunction(this, 2));
		putBuiltIn("min", new MinFunction(this, 1));
		putBuiltIn("pow", new PowFunction(this, 1));
		putBuiltIn("random", new RandomFunction(0));
		putBuiltIn("round", new RoundFunction(this, 1));
		putBuiltIn("sin", new SinFunction(this, 1));
		putBuiltIn("sqrt", new SqrtFunction(this, 1));
		putBuiltIn("tan", new TanFunction(this, 1));
	}

}
