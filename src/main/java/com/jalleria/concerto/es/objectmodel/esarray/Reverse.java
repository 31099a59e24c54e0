/*
 * Reverses the receiver in place and returns it. The element at each lower index is swapped with
 * its mirror at length-lower-1, and holes are kept: a missing element is recorded as null. When
 * one side of a pair is missing, the present value moves across and the other index is deleted.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class Reverse extends ESBuiltinFunctionObject {

	private final ArrayPrototype arrayPrototype;

	public Reverse(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        final int length = arrayPrototype.getArrayLength(esThis);

        // Only the first half of the indices is visited, and for an odd length the middle element
        // stays where it is; for example, length 5 swaps 0 with 4 and 1 with 3, and leaves 2
        // alone.
        for (int lower = 0; lower < (length / 2); lower++)
        {
            final int upper = length - lower - 1;
            ESRunObject leftValue = null;
            ESRunObject rightValue = null;

            try
            {
                leftValue = ((ESObjectAccessInterface) esThis).get(Integer.toString(lower));
            }
            catch (final NoSuchFieldException noValue) { }

            try
            {
                rightValue = ((ESObjectAccessInterface) esThis).get(Integer.toString(upper));
            }
            catch (final NoSuchFieldException noValue) { }

            // When both indices are absent nothing is written, so the pair stays empty.
            if ((leftValue == null) && (rightValue != null))
            {
                ((ESObjectAccessInterface) esThis).put(Integer.toString(lower), rightValue);
                ((ESObjectAccessInterface) esThis).delete(Integer.toString(upper));
            }
            else if ((rightValue == null) && (leftValue != null))
            {
                ((ESObjectAccessInterface) esThis).put(Integer.toString(upper), leftValue);
                ((ESObjectAccessInterface) esThis).delete(Integer.toString(lower));
            }
            else if ((rightValue != null) && (leftValue != null))
            {
                ((ESObjectAccessInterface) esThis).put(Integer.toString(lower), rightValue);
                ((ESObjectAccessInterface) esThis).put(Integer.toString(upper), leftValue);
            }
        }

        return esThis;
	}
}
