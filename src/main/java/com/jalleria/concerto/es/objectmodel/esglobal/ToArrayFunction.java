package com.jalleria.concerto.es.objectmodel.esglobal;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayObject;

/**
 * not an ECMAScript class. It is used as a function to transfer regular javascript arrays into ES Arrays.
 */
class ToArrayFunction extends ESBuiltinFunctionObject {

    /**
     * Construct the toArray function
     * @param newArgSize Number of arguments this function takes.
     */
    public ToArrayFunction(final int newArgSize) {
        super(newArgSize);
    }

    public ESRunObject call(final ESRunObject[] arg, final ContextInterface context) {

        ESRunObject arrayArg;
        // With no argument, or a null first argument, the result is a new empty Array.
        if (arg.length == 0 || arg[0] == null) {
            arrayArg = new ArrayObject(context.getPrototype("Array"), context);
        } else if (arg[0] instanceof ESArrayAccessInterface) {
            // A value that already supports array access is returned as it is, with no new Array
            // built.
            arrayArg = arg[0];
        } else if (arg[0] instanceof ESObjectValueInterface && ((ESObjectValueInterface)arg[0]).isUndefined()) {
            // An undefined argument also gives an empty Array rather than an Array holding
            // undefined.
            arrayArg = new ArrayObject(context.getPrototype("Array"), context);
        } else {
            arrayArg = new ArrayObject(context.getPrototype("Array"), arg, 1, context);
        }

        return arrayArg;
    }
}
