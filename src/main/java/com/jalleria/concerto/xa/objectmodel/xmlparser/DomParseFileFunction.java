/*
 * Script-callable function bound to one XMLParserObject that passes its arguments and context to
 * that parser's domParseFile. It returns the resulting DOM wrapper, or undefined on failure,
 * unchanged.
 */
package com.jalleria.concerto.xa.objectmodel.xmlparser;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class DomParseFileFunction extends ESBuiltinFunctionObject {

    private final XMLParserObject owner;

    public DomParseFileFunction(final XMLParserObject owner, final int params) {
        super(params);
        this.owner = owner;
    }

    public ESRunObject call(final ESRunObject[] params,
            final ContextInterface ci) {
        return owner.domParseFile(params, ci);
    }

}
