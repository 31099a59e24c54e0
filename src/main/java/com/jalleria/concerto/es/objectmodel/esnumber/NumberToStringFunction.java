/*
 * Implements toString for Number objects. A receiver that exposes a value and reports itself
 * numeric is rendered through the owning prototype's number-to-string conversion; any other ESRoot
 * receiver yields a class tag, and everything else yields the fixed fallback text. The argument
 * array is never read, so a radix argument has no effect.
 */
package com.jalleria.concerto.es.objectmodel.esnumber;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class NumberToStringFunction extends ESBuiltinFunctionObject {
    private final NumberPrototype  owner;

    public NumberToStringFunction(NumberPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        double dObject;
        // Fallback text for a receiver that is neither numeric nor an ESRoot.
        String string = "[object Object]";

        if (esThis == null) {
            new ESObject(string,ci);
        }
        // The instanceof test comes first in the condition so the cast to ESObjectValueInterface
        // only happens when it is valid.
        if (esThis instanceof ESObjectValueInterface && ((ESObjectValueInterface) esThis).isNumeric()) {
            dObject = ((ESObjectValueInterface) esThis).doubleValue();
            return new ESObject(owner.toString(dObject),ci);
        }
        else {
            // A non-numeric ESRoot reports its own script class, so a receiver whose class is
            // "Boolean" gives "[object Boolean]".
            if (esThis instanceof ESRoot) {
                string = "[object " + ((ESRoot) esThis).getEsClass() + "]";
            }
            return new ESObject(string,ci);
        }
    }
}
