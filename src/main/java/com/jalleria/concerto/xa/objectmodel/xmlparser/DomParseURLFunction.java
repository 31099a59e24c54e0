/*
 * Script-callable function bound to one XMLParserObject that passes its arguments to domParseURL,
 * which reads the first argument as a URI. It returns a DOM wrapper or undefined unchanged.
 */
package com.jalleria.concerto.xa.objectmodel.xmlparser;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class DomParseURLFunction extends ESBuiltinFunctionObject {

    private final XMLParserObject owner;

    public DomParseURLFunction(final XMLParserObject owner, final int params) {
        super(params);
        this.owner = owner;
    }

    public ESRunObject call(final ESRunObject[] params,
            final ContextInterface ci) {
        return owner.domParseURL(params, ci);
    }

}
