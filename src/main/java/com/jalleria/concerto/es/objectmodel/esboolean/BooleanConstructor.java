/*
 * Boolean constructor: called as a function it returns a plain boolean value, and through
 * construct it wraps that value in a BooleanObject. The wrapper gets the Boolean prototype fetched
 * from the context when the constructor was built, and a missing or null first argument gives
 * false.
 */
package com.jalleria.concerto.es.objectmodel.esboolean;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;

public class BooleanConstructor extends ESConstructor {

    /**
     * Passed to the superclass as the constructor's length.
     */
    public static final int ConstructorLength = 1;
    public static final String ClassName = "Boolean";

    public BooleanConstructor(ContextInterface context) {
        super(ClassName, ConstructorLength, context.getPrototype(ClassName), context);
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        boolean value = false;
        if (args.length > 0 && args[0] != null)
            value = toBoolean(args[0]);
        return new ESObject(value, context);
    }

    public ESRunObject construct(ESRunObject[] args, ContextInterface context) {
        boolean value = false;
        if (args.length > 0 && args[0] != null)
           value = toBoolean(args[0]);
        return new BooleanObject(getEsPrototype(), value, context);
    }
}
