/*
 * Implements toPrecision by reading a significant-digit count from the first argument and passing
 * the receiver's numeric value with that count to DoubleConverter.
 */
package com.jalleria.concerto.es.objectmodel.esnumber;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.DoubleConverter;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class NumberToPrecisionFunction extends ESBuiltinFunctionObject {
    private final NumberPrototype  owner;

    public NumberToPrecisionFunction(NumberPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters, ContextInterface ci) {
        String result;
        // Stays -1 with no argument, and since the check below is inside the argument branch, that
        // -1 reaches the converter.
        int iDigField = -1;
        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                iDigField = (int)owner.toInteger(theseParameters[0]);
            }
            // Counts outside 1..21 give an empty string, so 0 is rejected here although toFixed
            // and toExponential accept it.
            if (iDigField < 1 || iDigField > 21) {
                return new ESObject("",ci);
            }
        }
        result = DoubleConverter.toESPrecisionFormatString(owner.toNumber(esThis),iDigField);
        return new ESObject(result,ci);
    }
}
