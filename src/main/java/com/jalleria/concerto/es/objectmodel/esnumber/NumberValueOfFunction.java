/*
 * Implements valueOf for Number objects, returning a new ESObject holding the receiver converted
 * by the owning prototype's toNumber.
 */
package com.jalleria.concerto.es.objectmodel.esnumber;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class NumberValueOfFunction extends ESBuiltinFunctionObject {
    private final NumberPrototype  owner;

    public NumberValueOfFunction(NumberPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        double dValue;

        // objects of another class are returned unchanged
        if (esThis != null && esThis instanceof ESRoot && !((ESRoot) esThis).getEsClass().equals("Number")) {
            return esThis;
        }
 
        dValue = owner.toNumber(esThis);

        return new ESObject(dValue,ci);
    }
}
