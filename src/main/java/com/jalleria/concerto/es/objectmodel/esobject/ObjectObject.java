/*
 * Plain script object used by the Object constructor, attached to the given prototype and tagged
 * with type code 5.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

public class ObjectObject extends ESObject {

    public ObjectObject(ESRunObject prototype, ContextInterface ci) {
        super(ci);
        type = 5;
        setEsPrototype(prototype);
    }
}
