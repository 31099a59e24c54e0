package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;

/**
 * Prototype for XA fragments.
 * 
 * 
 */
public class FragmentPrototype extends ESPrototype {
	/**
	 * The class name for fragments
	 * 
	 */
	public static final String ClassName = "Fragment";

	/**
	 * Constructor.
	 * 
	 * @param ci Context interface.
	 */
	public FragmentPrototype(ContextInterface ci) {
		// Fragments take the context's "Object" prototype as parent, so members not found here are
		// looked up there.
		super(ClassName, ci.getPrototype("Object"), ci);
	}
	
	/**
	 * Wrap instances of ESCallInterface in an instance of FunctionWrapper.
	 * 
	 * @param name Field name.
	 * @param value Field value.
	 */
	public void put(String name, ESRunObject value) {
		// Only callable values are wrapped, keyed by their field name; every other value is stored
		// unchanged.
		if(value instanceof ESCallInterface) {
			super.put(name, new FunctionWrapper(value, null, name));
		} else {
			super.put(name, value);
		}
	}
	
	/** 
	 * Registers toString.
	 * 
	 */
	protected void scriptFunctions() {
		// Registered with an argument count of zero.
		putBuiltIn("toString", new ToStringFunction(0));		
	}

}
