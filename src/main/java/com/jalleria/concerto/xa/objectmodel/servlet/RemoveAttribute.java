/*
 * Script built-in that removes a servlet-context attribute and reports whether it is gone.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class RemoveAttribute extends ESBuiltinFunctionObject {
    private final ServletContextObject owner;

    public RemoveAttribute(ServletContextObject owner, int i) {
        super(i);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject args[], ContextInterface rsi) {
        if (args.length > 0) {
            // The attribute is read back after removal, so the returned boolean is true whenever
            // nothing remains under that name, including when none existed; a call with no
            // arguments yields an empty ESObject.
            owner.removeAttribute(((ESObject)args[0]).stringValue());
            return new ESObject(owner.getAttribute(
                    ((ESObject)args[0]).stringValue()) == null, rsi);
        } else
            return new ESObject(rsi);
    }
}
