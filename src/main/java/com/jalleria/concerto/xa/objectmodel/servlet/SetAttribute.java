/*
 * Script built-in that stores a Java object as a servlet-context attribute and reports success as
 * a boolean.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class SetAttribute extends ESBuiltinFunctionObject {
    private final ServletContextObject owner;

    public SetAttribute(ServletContextObject owner, int i) {
        super(i);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject args[], ContextInterface rsi) {
        boolean result = false;
        // Only a call with at least two arguments, whose second is a JavaObject, stores anything:
        // the Java object is unwrapped and stored under the first argument's string value. Any
        // other call returns false without touching the context.
        if (args.length > 1 && args[1] instanceof JavaObject) {
            Object o = ((JavaObject)args[1]).getObject();
            String key = ((ESObject)args[0]).stringValue();
            owner.setAttribute(key, o);
            result = true;
        }
        return new ESObject(result, rsi);
    }
}
