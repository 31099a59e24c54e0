package com.jalleria.concerto.xa.objectmodel.estemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 * Class to be filled with your own built-in method implemented into an ESTemplateObjectFunctions class.
 *
 */
class MyFunction extends ESBuiltinFunctionObject {
	public MyFunction(int arity) {
		super(arity);
	}

	// example of usage of ESObjects to initialize variables
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		ESRunObject retValue = new ESObject(ci);
		return retValue;
	}
}
