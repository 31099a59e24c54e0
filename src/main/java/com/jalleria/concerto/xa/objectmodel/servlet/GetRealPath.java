/*
 * Script built-in that maps a path through the owner's servlet context to a real filesystem path
 * and returns it as a script string.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class GetRealPath extends ESBuiltinFunctionObject {
    private final ServletContextObject owner;

    public GetRealPath(ServletContextObject owner, int i) {
        super(i);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject args[], ContextInterface rsi) {
        // A call with no arguments returns an empty ESObject, and any arguments after the first
        // are ignored.
        if (args.length > 0)
            return new ESObject(owner.getRealPath(((ESObject)args[0]).stringValue()), rsi);
        else
            return new ESObject(rsi);
    }
}
