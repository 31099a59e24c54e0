/*
 * Inserts the arguments at the front of the array bound as this, moving existing elements up, then
 * stores and returns the new length.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Unshift extends ESBuiltinFunctionObject {

    private final ArrayPrototype prototype;

    public Unshift(ArrayPrototype prototype, int length) {
        super(length);
        this.prototype = prototype;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        int len = prototype.getArrayLength(esThis);

        // No arguments: nothing moves and the current length is returned.
        if (args.length == 0)
            return new ESObject(len, context);

        // Copying from the top index down avoids overwriting unread elements; with len 2 and one
        // argument, index 1 moves to 2, then 0 to 1.
        for (int i = len - 1 ; i >= 0 ; i--) {
            ESRunObject value = null;
            // A missing source index deletes the target, so holes move too.
            try {
                value = ((ESObjectAccessInterface)esThis).get(Integer.toString(i));
                ((ESObject)esThis).put(Integer.toString(i + args.length), value);
            } catch (java.lang.NoSuchFieldException e) {
                ((ESObjectAccessInterface)esThis).delete(Integer.toString(i + args.length));
            }
        }
        for (int i = 0 ; i < args.length ; i++) {
            ((ESObjectAccessInterface)esThis).put(Integer.toString(i), args[i]);
        }
        ESObject n = new ESObject(len + args.length, context);
        ((ESObjectAccessInterface)esThis).put("length", n);
        return n;
    }

}
