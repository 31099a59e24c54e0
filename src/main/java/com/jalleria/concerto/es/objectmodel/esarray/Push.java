/*
 * Appends each argument, in order, at indices that start at the current length, copying primitive
 * values, and then stores and returns the new length.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Push extends ESBuiltinFunctionObject{

	private final ArrayPrototype arrayPrototype;

	public Push(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        int index = arrayPrototype.getArrayLength(esThis);

        for (int valuePosition = 0; valuePosition < inArguments.length;
            index++, valuePosition++)
        {
            ((ESObjectAccessInterface) esThis).put(Integer.toString(index),
            		arrayPrototype.copyIfPrimitive(inArguments[valuePosition]));
        }

        // index has moved forward once per argument, so pushing two values onto length 3 stores
        // them at 3 and 4 and returns 5; with no arguments the length is written back unchanged.
        final ESObject returnValue = new ESObject(index, inContext);

        ((ESObjectAccessInterface) esThis).put("length", returnValue);
        return returnValue;
    }

}
