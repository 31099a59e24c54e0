/*
 * Script built-in that ignores its arguments and returns the owner's attribute names as a script
 * array of strings, built by enumToESArray.
 */
package com.jalleria.concerto.xa.objectmodel.servlet;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class GetAttributeNames extends ESBuiltinFunctionObject {
    private final ServletContextObject owner;

    public GetAttributeNames(ServletContextObject owner, int i) {
        super(i);
        this.owner = owner;
    }

    public ESRunObject call(ESRunObject args[], ContextInterface rsi) {
        return owner.getAttributeNames(rsi);
    }
}
