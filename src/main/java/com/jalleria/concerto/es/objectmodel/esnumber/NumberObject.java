/*
 * Wraps a numeric value as a script object on a caller-supplied prototype, the way the Number
 * constructor does with its own prototype.
 */
package com.jalleria.concerto.es.objectmodel.esnumber;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESLengthObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;

public class NumberObject extends ESObject {
    public NumberObject(ESRunObject prototype,double dObjValue,ContextInterface ci) {
        super(dObjValue,ci);
        // The length entry is stored first and then fetched back through localGet so its flags can
        // be set, which makes it read-only, non-enumerable and non-deletable for scripts.
        this.put("length", new ESLengthObject(this,ci));
        ESProperty lengthProperty = (ESProperty)localGet("length");
        lengthProperty.setReadOnly(true);
        lengthProperty.setDontEnum(true);
        lengthProperty.setDontDelete(true);
        setEsPrototype(prototype);
    }

    public NumberObject(ESRunObject prototype,ContextInterface ci) {
        // Defaults the wrapped value to 0.0.
        this  (prototype,0.0,ci);
    }
}
