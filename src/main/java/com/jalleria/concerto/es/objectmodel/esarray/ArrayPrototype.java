package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;

/**
 * The basic array prototype object. Implements ECMA 262's Array.prototype object.
 */
public class ArrayPrototype extends ESPrototype
{
    /**
     * The name of the array class.
     */
    public static final String ClassName = "Array";

    /**
     * Default sorting function used with Array.prototype.sort().
     */
    ESRunObject defaultSortFunction = new DefaultSorter(this);

    /**
     * Class constructor.
     *
     * @param inContext The execution context.
     */
    public ArrayPrototype(final ContextInterface inContext)
    {
        // Chains to the context's Object prototype.
        super(ClassName, inContext.getPrototype("Object"), inContext);
    }

    /**
     * Returns the string value of the element at the given index, or the string value of
     * an empty object if there is no such element.
     */
    private String arrayGet(final ESObjectAccessInterface value, final int index)
    {
        try
        {
            // A missing element compares as the string value of an empty object, not as a value
            // placed last.
            return toString(value.get(Integer.toString(index)));
        }
        catch (final NoSuchFieldException error)
        {
            return toString(new ESObject(context));
        }
    }

    /**
     * Copies array values. A non-array value yields a single-element array, null yields
     * an empty array.
     */
    final ESRunObject[] copyArrayValues(final ESRunObject inThis)
    {
        // Null gives an empty array. Holes in an array source stay null in the copy, and primitive
        // values are duplicated with copy().
        if (inThis == null)
        {
            return new ESRunObject[0];
        }
        else if (inThis instanceof ESArrayAccessInterface)
        {
            final int length = ((ESArrayAccessInterface) inThis).getLength();
            final ESRunObject[] values = new ESRunObject[length];

            for (int index = 0; index < length; index++)
            {
                try
                {
                    values[index] = copyIfPrimitive(((ESArrayAccessInterface) inThis).get(index));
                }
                catch (final NoSuchFieldException ignore) { }
            }

            return values;
        }
        else
        {
            return new ESRunObject[] {copyIfPrimitive(inThis)};
        }
    }

    /**
     * Helper to copy primitive values.
     */
    final ESRunObject copyIfPrimitive(final ESRunObject inValue)
    {
        return ((inValue instanceof ESObjectValueInterface) && (((ESObjectValueInterface) inValue).isPrimitive()) ?
            ((ESObjectValueInterface) inValue).copy() :
            inValue);
    }

    /**
     * Helper to extract in an array length.
     */
    protected int getArrayLength(final ESRunObject inThis)
    {
        if (inThis == null)
        {
            return 0;
        }
        else
        {
            try
            {
                // Length goes through toUint32 and is 0 when the object has no length property.
                // The cast requires an ESObjectAccessInterface.
                return (int) toUint32(((ESObjectAccessInterface) inThis).get("length"));
            }
            catch (final NoSuchFieldException noAccess)
            {
                return 0;
            }
        }
    }

    /**
     * This takes the median of the 3 given indices. This is a private method used by
     * sort().
     *
     * @param inArray The array being sorted.
     * @param inFirst The first index.
     * @param inSecond The second index.
     * @param inThird The third index.
     */
    private int medianOf3(final ESObjectAccessInterface inArray, final int inFirst,
        final int inSecond, final int inThird)
    {
        final String value1 = arrayGet(inArray, inFirst);
        final String value2 = arrayGet(inArray, inSecond);
        final String value3 = arrayGet(inArray, inThird);

        // Returns the index whose string value is the median, e.g. for "b", "a", "c" at 0, 1, 2 it
        // returns 0.
        return (value1.compareTo(value2) < 0 ?
            (value2.compareTo(value3) < 0 ? inSecond :
                (value1.compareTo(value3) < 0 ? inThird : inFirst)) :
            (value2.compareTo(value3) > 0 ? inSecond :
                (value1.compareTo(value3) > 0 ? inThird : inFirst)));
    }

    /**
     * Adds the built-in methods to the object.
     */
    protected void scriptFunctions()
    {
        putBuiltIn("concat", new Concat(this, 1));
        putBuiltIn("join", new Join(this, 1));
        // toString and toLocaleString share join's behaviour, so both give a comma-separated list.
        putBuiltIn("toString", new Join(this, 1));
        putBuiltIn("toLocaleString", new Join(this, 1));
        putBuiltIn("pop", new Pop(this, 0));
        putBuiltIn("push", new Push(this, 1));
        putBuiltIn("reverse", new Reverse(this, 0));
        putBuiltIn("shift", new Shift(this, 0));
        putBuiltIn("slice", new Slice(this, 2));
        putBuiltIn("sort", new Sort(this, 0));
        putBuiltIn("splice", new Splice(this, 2));
        putBuiltIn("unshift", new Unshift(this, 1));
    }

    /**
     * Sorts a portion of the array by the string values of its elements, using
     * insertion sort for short ranges and quicksort otherwise.
     *
     * @param inThis The array that is being sorted.
     * @param inOffset The offset into the array where sorting should begin.
     * @param inLength The number of elements to sort.
     */
    final void sort(final ESObjectAccessInterface inThis, final int inOffset,
        final int inLength)
    {
        // Comparison is always by string value; the script's comparison function plays no part
        // here. Fewer than 7 elements use insertion sort.
        if (inLength < 7)
        {
            for (int i = inOffset; i < (inOffset + inLength); i++)
            {
                for (int j = i; j > inOffset; j--)
                {
                    if (arrayGet(inThis, j - 1).compareTo(arrayGet(inThis, j)) > 0)
                    {
                        swap(inThis, j, j - 1);
                    }
                    else
                    {
                        break;
                    }
                }
            }

            return;
        }

        int midIndex = inOffset + (inLength / 2);

        // Pivot choice: exactly 7 elements use the middle, 8 to 40 the median of first, middle and
        // last, and more than 40 a median of three medians. For example, inLength 48 gives
        // onEighthIndex 6.
        if (inLength > 7)
        {
            int lowIndex = inOffset;
            int hiIndex = inOffset + inLength - 1;
            int halfIndex = inLength / 2;

            if (inLength > 40)
            {
                int onEighthIndex = halfIndex / 4;

                lowIndex = medianOf3(inThis, lowIndex, lowIndex + onEighthIndex,
                    lowIndex + (2 * onEighthIndex));
                midIndex = medianOf3(inThis, midIndex - onEighthIndex, midIndex,
                    midIndex + onEighthIndex);
                hiIndex = medianOf3(inThis, hiIndex - (2 * onEighthIndex),
                    hiIndex - onEighthIndex, hiIndex);
            }

            midIndex = medianOf3(inThis, lowIndex, midIndex, hiIndex);
        }

        // If the pivot slot is empty, an empty object stands in for it.
        ESRunObject midValue = new ESObject(context);

        try
        {
            midValue = inThis.get(Integer.toString(midIndex));
        }
        catch (final NoSuchFieldException value) { }

        // Layout while partitioning: [inOffset, poorLowIndex) equals the pivot, then less-than up
        // to lowIndex. From poorHiIndex+1 to hiIndex is greater-than, and above hiIndex equals the
        // pivot.
        int poorLowIndex = inOffset;
        int lowIndex = poorLowIndex;
        int poorHiIndex = inOffset + inLength - 1;
        int hiIndex = poorHiIndex;

        while (true)
        {
            int tempCompare;

            while ((lowIndex <= poorHiIndex) &&
                ((tempCompare = arrayGet(inThis, lowIndex).compareTo(toString(midValue))) <= 0))
            {
                if (tempCompare == 0)
                {
                    swap(inThis, poorLowIndex++, lowIndex);
                }

                lowIndex++;
            }

            while ((poorHiIndex >= lowIndex) &&
                ((tempCompare = arrayGet(inThis, poorHiIndex).compareTo(toString(midValue))) >= 0))
            {
                ESRunObject tempValue = new ESObject(context);

                try
                {
                    tempValue = inThis.get(Integer.toString(poorHiIndex));
                }
                catch (final NoSuchFieldException value) { }

                // Moved to the top end only when get returns the pivot object itself, since this
                // is a reference comparison.
                if (tempValue == midValue)
                {
                    swap(inThis, poorHiIndex, hiIndex--);
                }

                poorHiIndex--;
            }

            // The scan pointers have crossed and every element is classified.
            if (lowIndex > poorHiIndex)
            {
                break;
            }

            swap(inThis, lowIndex++, poorHiIndex--);
        }

        int highIndex = inOffset + inLength;
        // Swaps the smaller of the equal block and the less-than block, moving the equal elements
        // from the front into the middle.
        int leftLength = Math.min(poorLowIndex - inOffset, lowIndex - poorLowIndex);

        vecswap(inThis, inOffset, lowIndex - leftLength, leftLength);

        int rightLength = Math.min(hiIndex - poorHiIndex, highIndex - hiIndex - 1);

        // Move the elements equal to the pivot from the ends into the middle.
        vecswap(inThis, lowIndex, highIndex - rightLength, rightLength);

        // Only the strictly-less and strictly-greater parts recurse; the equal middle is already
        // in place.
        if ((leftLength = lowIndex - poorLowIndex) > 1)
        {
            sort(inThis, inOffset, leftLength);
        }

        if ((rightLength = hiIndex - poorHiIndex) > 1)
        {
            sort(inThis, highIndex - rightLength, rightLength);
        }
    }

    /**
     * Swaps two array members.
     */
    private void swap(final ESObjectAccessInterface inThis, final int inFirst,
        final int inSecond)
    {
        // A missing element is represented by deleting the other slot, so holes move with the
        // swap. If both are missing, nothing happens.
        ESRunObject first = null;
        ESRunObject second = null;

        try
        {
            first = inThis.get(Integer.toString(inFirst));
        }
        catch (final NoSuchFieldException error) { }

        try
        {
            second = inThis.get(Integer.toString(inSecond));
        }
        catch (final NoSuchFieldException error) { }

        if ((first != null) && (second != null))
        {
            inThis.put(Integer.toString(inFirst), second);
            inThis.put(Integer.toString(inSecond), first);
        }

        if ((first == null) && (second != null))
        {
            inThis.put(Integer.toString(inFirst), second);
            inThis.delete(Integer.toString(inSecond));
        }

        if ((first != null) && (second == null))
        {
            inThis.delete(Integer.toString(inFirst));
            inThis.put(Integer.toString(inSecond), first);
        }
    }

    /**
     * Swaps blocks of array elements.
     */
    private void vecswap(final ESObjectAccessInterface inThis, final int inLow,
        final int inHigh, final int inRange)
    {
        // Swaps inRange pairs element by element, starting at inLow and inHigh.
        int low = inLow;
        int high = inHigh;
        int pos = 0;

        while (pos < inRange)
        {
            swap(inThis, low, high);
            low++;
            high++;
            pos++;
        }
    }

    /**
     * This class implements a simple default sorting strategy.
     */
    static class DefaultSorter extends ESBuiltinFunctionObject
    {
        /**
         * The prototype we use to grab the toString() method.
         */
        private final ArrayPrototype arrayPrototype;

        /**
         * Class constructor.
         */
        DefaultSorter(final ArrayPrototype inPrototype)
        {
            arrayPrototype = inPrototype;
        }

        /**
         * The simple sort function.
         */
        public ESRunObject call(final ESRunObject[] inArguments, final ContextInterface inContext)
        {
            // Expects at least two arguments and returns String.compareTo of their string values:
            // negative, zero or positive.
            final String arg1 = arrayPrototype.toString(inArguments[0]);
            final String arg2 = arrayPrototype.toString(inArguments[1]);

            return new ESObject(arg1.compareTo(arg2), inContext);
        }
    }
}
