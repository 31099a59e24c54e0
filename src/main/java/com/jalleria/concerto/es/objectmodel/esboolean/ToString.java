/*
 * Boolean toString: a receiver holding a boolean value is converted through the prototype's
 * toString. Any other receiver gives "[object " plus its class for ESRoot objects, or "[object
 * Object]" otherwise.
 */
package com.jalleria.concerto.es.objectmodel.esboolean;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ToString extends ESBuiltinFunctionObject {

    private final BooleanPrototype prototype;

    public ToString(BooleanPrototype prototype, int length) {
        super(length);
        this.prototype = prototype;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        String rv = "[object Object]";
        if (esThis == null)
            new ESObject(rv, context);
        if (esThis instanceof ESObjectValueInterface && ((ESObjectValueInterface)esThis).isBoolean())
            return new ESObject(prototype.toString(esThis), context);
        // A DateObject receiver, whose class is set to "Date", yields "[object Date]".
        if (esThis instanceof ESRoot)
            rv = "[object " + ((ESRoot)esThis).getEsClass() + "]";
        return new ESObject(rv, context);
    }

}
