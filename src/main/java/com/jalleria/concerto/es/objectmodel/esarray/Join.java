/*
 * Turns an array into a string and is also registered as toString and toLocaleString. Each index
 * from 0 to length-1 is converted with ArrayPrototype.toString. A missing, null or undefined
 * element is written as empty text. The separator goes between entries but not after the last one.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Join extends ESBuiltinFunctionObject {

	private final ArrayPrototype arrayPrototype;

	public Join(ArrayPrototype arrayPrototype,
			int inParamCount) {
		super(inParamCount);
		this.arrayPrototype = arrayPrototype;
	}

	public ESRunObject call(ESRunObject[] inArguments, ContextInterface inContext)
    {
        final StringBuffer buffer = new StringBuffer();
        // With no arguments, or a null first argument, the separator is a comma.
        final String separator = ((inArguments.length > 0) && (inArguments[0] != null) ?
            arrayPrototype.toString(inArguments[0]) : ",");
        final int length = arrayPrototype.getArrayLength(esThis);
        // limit is the last index; a length of zero makes it -1, so the loop never runs and the
        // result is the empty string.
        final int limit = length - 1;

        for (int index = 0; index < length; index++)
        {
            try
            {
                final ESRunObject value = ((ESArrayAccessInterface) esThis).get(index);

                // For null or undefined, output an empty string instead. This means that,
                // for example [1, null, 3] returns '1,,3' instead of '1,null,3'.
                if (((ESObjectValueInterface) value).isNull() ||
                    ((ESObjectValueInterface) value).isUndefined())
                {
                    buffer.append("");
                }
                else
                {
                    buffer.append(arrayPrototype.toString(value));
                }
            }
            catch (final NoSuchFieldException noValue)
            {
                // An absent index is treated like null, so the output keeps its separators, as in
                // '1,,3'.
                buffer.append("");
            }

            if (index != limit)
            {
                buffer.append(separator);
            }
        }

        return new ESObject(buffer.toString(), inContext);
    }

}
