/*
 * Implements valueOf for plain objects by returning the receiver itself, unconverted and ignoring
 * every argument; a null receiver comes back as null.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class ObjectValueOfFunction extends ESBuiltinFunctionObject {
    public ObjectValueOfFunction(int iLength) {
        super (iLength);
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        return esThis;
    }
}
