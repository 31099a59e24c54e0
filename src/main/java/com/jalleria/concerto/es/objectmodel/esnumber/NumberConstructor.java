/*
 * Provides the script-level Number constructor. Calling it as a function yields a plain ESObject
 * holding the converted number, while constructing it with new wraps the value in a NumberObject
 * attached to this constructor's prototype. Both paths read only the first argument, and a missing
 * or null first argument gives 0.0. The constants hook installs the numeric limits and special
 * values as built-in properties.
 */
package com.jalleria.concerto.es.objectmodel.esnumber;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstant;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;

public class NumberConstructor extends ESConstructor {
    public static final int ConstructorLength = 1;
    public static final String ClassName = "Number";

    public NumberConstructor(ContextInterface ci) {
        // The prototype is looked up in the context by class name, so a Number prototype must
        // already be registered there when this runs.
        super(ClassName, ConstructorLength, ci.getPrototype(ClassName), ci);
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        double dObjValue = 0.0;
        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                dObjValue = toNumber(theseParameters[0]);
             }
        }
        return new ESObject(dObjValue,ci);
    }

    protected void constants() {
        putBuiltIn("MAX_VALUE", ESConstant.MAX_VALUE);
        putBuiltIn("MIN_VALUE", ESConstant.MIN_VALUE);
        putBuiltIn("NaN", ESConstant.NaN);
        putBuiltIn("NEGATIVE_INFINITY", ESConstant.NEGATIVE_INFINITY);
        putBuiltIn("POSITIVE_INFINITY", ESConstant.POSITIVE_INFINITY);
    }

    public ESRunObject construct(ESRunObject[] theseParameters, ContextInterface ci) {
        double dObjValue = 0.0;
        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                dObjValue = toNumber(theseParameters[0]);
             }
        }
        return new NumberObject(getEsPrototype(),dObjValue,ci);
    }
}
