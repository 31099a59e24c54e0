/*
 * Builds a new array from the receiver's elements followed by each argument's elements, in order.
 * ArrayPrototype.copyArrayValues flattens each value: an array adds all its elements, any other
 * value adds one element, and null adds none. Primitive values are copied, so the result does not
 * share them with the sources.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class Concat extends ESBuiltinFunctionObject {

	private final ArrayPrototype arrayPrototype;

	public Concat(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        final ESRunObject[] thisValues = arrayPrototype.copyArrayValues(esThis);
        // Each argument gets its own flattened array, and their lengths are added up first so the
        // result can be sized exactly; for example, [1,2].concat(3,[4,5]) gives 2 + 1 + 2 = 5
        // slots.
        final ESRunObject[] argumentValues[] = new ESRunObject[inArguments.length][];

        int overallLength = 0;

        for (int index = 0; index < argumentValues.length; index++)
        {
            argumentValues[index] = arrayPrototype.copyArrayValues(inArguments[index]);
            overallLength += argumentValues[index].length;
        }

        final ESRunObject[] values = new ESRunObject[thisValues.length + overallLength];

        System.arraycopy(thisValues, 0, values, 0, thisValues.length);

        int index = thisValues.length;

        for (int array = 0; array < argumentValues.length; array++)
        {
            System.arraycopy(argumentValues[array], 0, values, index, argumentValues[array].length);
            index += argumentValues[array].length;
        }

        return new ArrayObject(arrayPrototype, values, values.length, inContext);
    }

}
