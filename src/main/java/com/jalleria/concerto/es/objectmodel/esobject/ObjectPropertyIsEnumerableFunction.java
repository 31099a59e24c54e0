/*
 * Implements propertyIsEnumerable. The first argument is converted to a name, the receiver's local
 * entry for it is fetched, and the result is true only when that entry exists and lacks the
 * DontEnum flag.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ObjectPropertyIsEnumerableFunction extends ESBuiltinFunctionObject {
    private final ObjectPrototype  owner;

    public ObjectPropertyIsEnumerableFunction(ObjectPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        // False also covers a missing or null argument and a receiver that is not an ESRoot.
        boolean result = false;
        String propertyName;
        ESProperty property;

        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                propertyName = owner.toString(theseParameters[0]);
                if (esThis != null && esThis instanceof ESRoot) {
                    // The local entry is cast directly to ESProperty; for example, on a
                    // NumberObject the name "length" gives false because that property is flagged
                    // DontEnum.
                    property = (ESProperty)((ESRoot)esThis).localGet(propertyName);
                    if (property == null) {
                        result = false;
                    }
                    else {
                        result = !property.isDontEnum();
                    }
                }
            }
        }
        return new ESObject(result,ci);
    }
}
