/*
 * Implements getTime: wraps the receiver's time value, as the owner's toNumber returns it, in a
 * new number object, with no NaN filtering, so NaN passes through unchanged.
 */
package com.jalleria.concerto.es.objectmodel.esdate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class GetTime extends ESBuiltinFunctionObject {
    private final DatePrototype owner;

    public GetTime(DatePrototype owner, int arguments) {
        super(arguments);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
        if (esThis == null || (esThis instanceof DateObject)) {
            ;
            // This is correct, return the TimeValue
        } else {
            // This is incorrect - throw a TypeError.
        }
        // The result wraps whatever toNumber returns for the receiver, null receiver included.
        return new ESObject(owner.toNumber(esThis), ci);
    }
}
