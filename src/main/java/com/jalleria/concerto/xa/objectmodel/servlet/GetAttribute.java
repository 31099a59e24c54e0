/*
 * Script built-in that reads a servlet-context attribute by name through its owner and wraps the
 * result for the script.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaNull;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class GetAttribute extends ESBuiltinFunctionObject {
    private final ServletContextObject owner;

    public GetAttribute(ServletContextObject owner, int i) {
        super(i);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject args[], ContextInterface rsi) {
        // With no arguments an empty ESObject is returned; otherwise the first argument, which
        // must be an ESObject, gives the name, and a missing attribute comes back as JavaNull
        // rather than a wrapped null.
        if (args.length > 0) {
            Object attrib = owner.getAttribute(((ESObject)args[0]).stringValue());
            if (attrib != null)
                return new JavaObject(attrib);
            else
                return new JavaNull();
        } else
            return new ESObject(rsi);
    }
}
