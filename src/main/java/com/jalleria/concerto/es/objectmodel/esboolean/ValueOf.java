/*
 * Boolean valueOf: an ESRoot receiver whose class is not "Boolean" is returned as it is. Every
 * other receiver, including a null one, is passed to the prototype's toBoolean, and the result is
 * wrapped in a new ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esboolean;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ValueOf extends ESBuiltinFunctionObject {

    private final BooleanPrototype prototype;

    public ValueOf(BooleanPrototype prototype, int length) {
        super(length);
        this.prototype = prototype;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        if (esThis != null && esThis instanceof ESRoot && !((ESRoot)esThis).getEsClass().equals("Boolean"))
            return esThis;
        return new ESObject(prototype.toBoolean(esThis), context);
    }

}
