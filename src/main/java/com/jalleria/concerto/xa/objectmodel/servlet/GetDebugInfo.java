/*
 * Script built-in that returns its owner's debug-process array, or an empty object when none is
 * available; the call is synchronized on this function object, and the owner's method also locks
 * the owner.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class GetDebugInfo extends ESBuiltinFunctionObject {
    private final ConcertoServletObject owner;

    public GetDebugInfo(ConcertoServletObject owner, int i) {
        super(i);
        this.owner = owner;
    }

    public synchronized ESRunObject call(ESRunObject args[], ContextInterface rsi) {
        return owner.getDebugInfo(rsi);
    }
}
