/*
 * Returns a new array that copies the receiver's elements from start up to, but not including,
 * end, with primitives copied. Both bounds are converted with toInteger. Negative values count
 * back from the length, and all values are clamped into 0..length.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Slice extends ESBuiltinFunctionObject {

	private final ArrayPrototype arrayPrototype;

	public Slice(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        // A null receiver, or a range where start is not below end, returns this fresh array with
        // nothing added.
        final ArrayObject array = new ArrayObject(arrayPrototype, inContext);

        if (esThis == null)
        {
            return array;
        }

        final int thisLength = arrayPrototype.getArrayLength(esThis);
        int end = thisLength;
        int start = 0;

        if ((inArguments.length > 1) && (inArguments[1] != null))
        {
            end = (int) arrayPrototype.toInteger(inArguments[1]);
        }

        if ((inArguments.length > 0) && (inArguments[0] != null))
        {
            start = (int) arrayPrototype.toInteger(inArguments[0]);
        }

        // For length 5, slice(-2) gives start 3 and end 5, and slice(1, 9) clamps end to 5.
        if (start < 0)
        {
            start = Math.max(thisLength + start, 0);
        }
        else
        {
            start = Math.min(start, thisLength);
        }

        if (end < 0)
        {
            end = Math.max(thisLength + end, 0);
        }
        else
        {
            end = Math.min(end, thisLength);
        }

        if (start >= end)
        {
            return array;
        }

        for (int index = start; index < end; index++)
        {
            try
            {
                final ESRunObject value = arrayPrototype.copyIfPrimitive(((ESObjectAccessInterface) esThis).get(
                    Integer.toString(index)));

                // The copied elements are renumbered from 0, and an absent source index leaves a
                // hole in the result.
                array.put(Integer.toString(index - start), value);
            }
            catch (final NoSuchFieldException noValue) { }
        }

        // The length is set explicitly so that holes at the end of the range still count.
        array.put("length", new ESObject(end - start, inContext));
        return array;
    }

}
