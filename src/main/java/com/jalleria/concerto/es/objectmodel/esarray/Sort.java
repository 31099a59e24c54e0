/*
 * Sorts the receiver in place and returns it. With no arguments it calls ArrayPrototype.sort,
 * which orders elements by their string values. Otherwise the first argument is the comparison
 * function, or the word default to use the prototype's string comparator. Any further arguments
 * are passed to that function after the two values being compared. Sorting with a function is an
 * insertion sort that swaps neighbouring elements while the function reports the left one as
 * greater.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Sort extends ESBuiltinFunctionObject {

	private final ArrayPrototype arrayPrototype;

	public Sort(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        if (esThis == null)
        {
            return esThis;
        }

        final int length = arrayPrototype.getArrayLength(esThis);

        // Do simple sorting straight away.
        if (inArguments.length == 0)
        {
            arrayPrototype.sort((ESObjectAccessInterface) esThis, 0, length);
            return esThis;
        }

        ESRunObject sorter = arrayPrototype.defaultSortFunction;
        ESRunObject realArguments[] = new ESRunObject[2];

        if (inArguments.length > 0)
        {
            if (!arrayPrototype.toString(inArguments[0]).equals("default"))
            {
                sorter = inArguments[0];
            }

            // A comparator that cannot be called leaves the array unchanged.
            if (!(sorter instanceof ESCallInterface))
            {
                return esThis;
            }

            if (inArguments.length > 1)
            {
                // The extra arguments go after the two compared slots, so sort(f, a, b) calls
                // f(left, right, a, b).
                realArguments = new ESRunObject[inArguments.length + 1];
                System.arraycopy(inArguments, 1, realArguments, 2,
                                 inArguments.length - 1);
            }
        }

        // Insertion sort using the comparison function; elements are swapped while the
        // function reports that the left one is greater.
        for (int index = 0; index < length; index++)
        {
            for (int position = index; position > 0; position--)
            {
                try
                {
                    realArguments[0] = ((ESObjectAccessInterface) esThis).get(Integer.toString(position - 1));
                }
                catch (final NoSuchFieldException noValue)
                {
                    // An absent index is compared as a new empty object; if the pair is then
                    // swapped, that object is written into the array.
                    realArguments[0] = new ESObject(inContext);
                }

                try
                {
                    realArguments[1] = ((ESObjectAccessInterface) esThis).get(Integer.toString(position));
                }
                catch (final NoSuchFieldException noValue)
                {
                    realArguments[1] = new ESObject(inContext);
                }

                final ESRunObject compareResult = ((ESCallInterface) sorter).call(realArguments,
                                                                              inContext);
                // A boolean result counts as greater when true, and a numeric result when it is
                // above zero; any other type counts as not greater. For example, a result of 0 or
                // -1 stops the element from moving.
                final boolean success = ((ESObjectValueInterface) compareResult).isBoolean() ?
                		arrayPrototype.toBoolean(compareResult) : (((ESObjectValueInterface) compareResult).isNumeric() ?
                							(arrayPrototype.toNumber(compareResult) > 0) : false);

                // Stopping at the first comparison that is not greater works because the indices
                // below are already in order, as in insertion sort.
                if (!success)
                {
                    break;
                }
                else
                {
                    ((ESObjectAccessInterface) esThis).put(Integer.toString(position - 1),
                        realArguments[1]);
                    ((ESObjectAccessInterface) esThis).put(Integer.toString(position),
                        realArguments[0]);
                }
            }
        }

        return esThis;
    }

}
