/*
 * Exposes the script String function: calling it wraps the string form of the first argument in a
 * plain ESObject, while constructing with it builds a StringObject on the constructor's prototype.
 * The static fromCharCode builtin builds a string from one 16-bit code unit per argument.
 */
package com.jalleria.concerto.es.objectmodel.esstring;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * String constructor
 */
public class StringConstructor extends ESConstructor {

	public static final int ConstructorLength = 1;

	public static final String ClassName = "String";

	// Constructor/instantiation part


	public StringConstructor(ContextInterface ci) {
		// The prototype is looked up under the name "String" in the context at the moment this
		// constructor is built.
		super(ClassName, ConstructorLength, ci.getPrototype("String"), ci);
	}

	public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
		String val = "";
		// A missing or null first argument leaves the empty string, so String() with no arguments
		// yields "".
		if (args.length > 0 && args[0] != null) {
			val = toString(args[0]);
		}
		return new ESObject(val, ci);
	}

	public ESRunObject construct(ESRunObject[] args, ContextInterface ci) {
		String val = "";
		if (args.length > 0 && args[0] != null) {
			val = toString(args[0]);
		}
		return new StringObject(getEsPrototype(), val, ci);
	}

	// Part2 - Static functions 

	protected void scriptFunctions() { 

		// fromCharCode
		putBuiltIn("fromCharCode",
			new ESBuiltinFunctionObject(1) {
                public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
                    char[] c = new char[args.length];
                    for (int i = 0; i < c.length; i++) {
                        c[i] = (char) StringConstructor.this.toUint16(args[i]);
                    }
                    return new StringObject(StringConstructor.this.getEsPrototype(), new String(c), ci);
                }
            });
	}

} // End of class StringConstructor
