/*
 * Removes and returns the element at index 0 and moves every later element down by one index. It
 * then deletes the old last index and stores length minus one. Holes move down too: when a source
 * index is absent, the index below it is deleted.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Shift extends ESBuiltinFunctionObject {

	private final ArrayPrototype arrayPrototype;

	public Shift(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        ESRunObject value = new ESObject(inContext);
        final int length = arrayPrototype.getArrayLength(esThis);

        // An empty or null receiver returns a new empty object and leaves length untouched.
        if ((length == 0) || (esThis == null))
        {
            return value;
        }
        else
        {
            try
            {
                value = ((ESObjectAccessInterface) esThis).get(Integer.toString(0));
            }
            catch (final NoSuchFieldException noValue) { }

            // For length 3, index 1 moves to 0 and index 2 moves to 1; index 2 is then deleted and
            // length becomes 2.
            for (int index = 1; index < length; index++)
            {
                try
                {
                    final ESRunObject newValue = ((ESObjectAccessInterface) esThis).get(
                        Integer.toString(index));

                    ((ESObjectAccessInterface) esThis).put(Integer.toString(index - 1), newValue);
                }
                catch (final NoSuchFieldException noValue)
                {
                    ((ESObjectAccessInterface) esThis).delete(Integer.toString(index - 1));
                }
            }

            ((ESObjectAccessInterface) esThis).delete(Integer.toString(length - 1));
            ((ESObjectAccessInterface) esThis).put("length", new ESObject(length - 1, inContext));
            return value;
        }
    }

}
