/*
 * A function constructor that also exposes its callable's parameter names and reports itself as
 * "[function name]" instead of the "[object class]" form.
 */
package com.jalleria.concerto.es.objectmodel.esfunction;

import com.jalleria.concerto.es.compiler.CallParameterNamesListInterface;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;

public class DebugFunctionConstructor extends FunctionConstructor implements CallParameterNamesListInterface {

    public DebugFunctionConstructor(String  functionName, ESCallInterface function, ContextInterface ci) {
        super(functionName, function, ci);
    }

    /**
     * Left empty, so visitors passed to this constructor see nothing.
     */
    public void accept(ESRunObjectVisitorInterface vi) {
        // nothing
    }

    /**
     * Requires the callable to implement CallParameterNamesListInterface; a null callable throws
     * NullPointerException here.
     */
    public String [] getParameterNamesList() {
        return ((CallParameterNamesListInterface)call).getParameterNamesList();
    }

    public String getReferencedName() {
        return new StringBuffer("[function ").append(functionName).append("]").toString();
    }

}
