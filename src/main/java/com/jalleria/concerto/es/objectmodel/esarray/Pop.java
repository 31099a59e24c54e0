/*
 * Removes and returns the element at the receiver's highest index. It reads the length through
 * getArrayLength, deletes that index and then writes length minus one back. An empty or null
 * receiver returns a new empty object and leaves length untouched.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Pop extends ESBuiltinFunctionObject{

	private final ArrayPrototype arrayPrototype;

	public Pop(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        final int length = arrayPrototype.getArrayLength(esThis);
        ESRunObject value = new ESObject(inContext);

        if (length == 0)
        {
            return value;
        }
        else
        {
            try
            {
                // If the last index is absent, value stays the empty object, but length is still
                // reduced by one.
                value = ((ESObjectAccessInterface) esThis).get(Integer.toString(length - 1));
                ((ESObjectAccessInterface) esThis).delete(Integer.toString(length - 1));
            }
            catch (final NoSuchFieldException noValue) { }

            // Update the length.
            ((ESObjectAccessInterface) esThis).put("length", new ESObject(length - 1, inContext));
            return value;
        }
    }
}
