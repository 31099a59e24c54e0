/*
 * Implements array splice on the receiver. It clamps the start and the delete count, then rebuilds
 * the element list in a Java list: the head, then the inserted arguments, then the tail. It copies
 * the deleted run into a new ArrayObject, writes the rebuilt list back over indices 0 to n-1, and
 * sets the receiver's length to n. Every read of the receiver happens before any write to it.
 */
package com.jalleria.concerto.es.objectmodel.esarray;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Splice extends ESBuiltinFunctionObject {

    private final ArrayPrototype prototype;

    public Splice(ArrayPrototype prototype, int length) {
        super(length);
        this.prototype = prototype;
    }

    public ESRunObject call(ESRunObject[] args, ContextInterface context) {
        int n;
        int len = prototype.getArrayLength(esThis);
        ArrayObject result = new ArrayObject(prototype, context);
        int actualStart = -1;
        int actualDeleteCount = 0;
        if (args.length > 1 && args[1] != null)
            actualDeleteCount = (int)prototype.toInteger(args[1]);
        // A missing or null start uses len, so nothing is deleted and the existing elements are
        // only written back in place.
        if (args.length > 0 && args[0] != null)
            actualStart = (int)prototype.toInteger(args[0]);
        else
            actualStart = len;
        // Negative starts count back from the end: with len 5, a start of -2 becomes 3 and a start
        // of -9 becomes 0. Positive starts are capped at len.
        if (actualStart < 0)
            actualStart = Math.max((len + actualStart), 0);
        else
            actualStart = Math.min(actualStart, len);
        if (actualDeleteCount < 0)
            actualDeleteCount = 0;
        // The delete count is capped to what lies after start; for len 5 and args (1, 2, "a"),
        // start is 1 and the delete count is 2.
        actualDeleteCount = Math.min(len - actualStart, actualDeleteCount);

        java.util.List<ESRunObject> items = new java.util.ArrayList<ESRunObject>();
        n = 0;
        // An index the receiver lacks makes get throw NoSuchFieldException, so a null is kept in
        // that slot.
        for (int i = 0 ; i < actualStart ; i++) {
            ESRunObject orderedKey = null;
            try {
                orderedKey = ((ESObjectAccessInterface)esThis).get(Integer.toString(i));
            } catch (java.lang.NoSuchFieldException e) {
            }
            items.add(orderedKey);
            n++;
        }
        // Arguments from the third one on are inserted; in the example, items becomes [e0, "a",
        // e3, e4] and n is 4.
        for (int i = 0 ; i < args.length - 2 ; i++) {
            items.add(args[i + 2]);
            n++;
        }
        for (int i = actualStart + actualDeleteCount ; i < len ; i++) {
            ESRunObject orderedKey = null;
            try {
                orderedKey = ((ESObjectAccessInterface)esThis).get(Integer.toString(i));
            } catch (java.lang.NoSuchFieldException e) {
            }
            items.add(orderedKey);
            n++;
        }
        // This must run before the write-back below, which overwrites indices from actualStart on;
        // in the example the result is [e1, e2] with length 2.
        for (int i = 0 ; i < actualDeleteCount ; i++) {
            try {
                result.put(Integer.toString(i), ((ESObjectAccessInterface)esThis).get(Integer.toString(actualStart + i)));
            } catch (java.lang.NoSuchFieldException e) {
            }
        }
        result.put("length", new ESObject(actualDeleteCount, context));
        for (int i = 0 ; i < n ; i++)
            ((ESObjectAccessInterface)esThis).put(Integer.toString(i), items.get(i));
        ((ESObjectAccessInterface)esThis).put("length", new ESObject(n, context));
        return result;
    }

}
