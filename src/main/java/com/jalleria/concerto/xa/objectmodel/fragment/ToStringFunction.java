/*
 * Builds the string form of the receiver esThis: a FragmentObject gives "[Fragment " plus its
 * source, another ESRoot gives "[object " plus its class, and anything else gives "[object
 * Object]", returned wrapped in a new ESObject.
 */
package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

/**
 * The toString function.
 * 
 * 
 */
class ToStringFunction extends ESBuiltinFunctionObject {
	/**
	 * Constructor.
	 * 
	 * @param no The number of arguments.
	 */
	public ToStringFunction(int no) {
		super(no);
	}
	/**
	 * Invoked to create a String representation for the function.
	 * 
	 */
	public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
		// Default kept when esThis is neither a FragmentObject nor an ESRoot, including when
		// esThis is null.
		String result = "[object Object]";
		if(esThis == null) {
			new ESObject(result, context);
		}
		if(esThis instanceof FragmentObject) {
			result = new StringBuffer("[Fragment ")
							 .append(((FragmentObject)esThis).getFragmentSource()).append("]").toString();
		} else if(esThis instanceof ESRoot) {
			result = new StringBuffer("[object ")
							 .append(((ESRoot)esThis).getEsClass()).append("]").toString();
		} 
		return(new ESObject(result, context));
	}
}
