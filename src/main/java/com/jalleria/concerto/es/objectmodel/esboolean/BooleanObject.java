/*
 * Boolean wrapper object that holds its value through ESObject and takes the given prototype.
 */
package com.jalleria.concerto.es.objectmodel.esboolean;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESLengthObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;

/**
 * Represents a "Boolean" object type native to ECMAScript
 *
 */
public class BooleanObject extends ESObject {

    /**
     * Defaults the wrapped value to false.
     */
    public BooleanObject(ESRunObject prototype, ContextInterface context) {
        this(prototype, false, context);
    }

    public BooleanObject(ESRunObject prototype, boolean b, ContextInterface context) {
        super(b, context);
        this.put("length", new ESLengthObject(this, context));
        // localGet must return the ESProperty that the put above created, so the put has to come
        // first; the flags make length read-only, non-enumerable and non-deletable.
        ESProperty p = (ESProperty)localGet("length");
        p.setReadOnly(true);
        p.setDontEnum(true);
        p.setDontDelete(true);
        setEsPrototype(prototype);
    }
}
