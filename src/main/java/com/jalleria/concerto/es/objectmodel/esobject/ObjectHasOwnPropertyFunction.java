/*
 * Implements hasOwnProperty by converting the first argument to a name with the owning prototype's
 * toString and asking the receiver's hasLocalProperty about it.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ObjectHasOwnPropertyFunction extends ESBuiltinFunctionObject {
    private final ObjectPrototype  owner;

    public ObjectHasOwnPropertyFunction(ObjectPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        // Stays false for a missing or null argument and for a receiver that is not an ESRoot; the
        // name is converted before the receiver is checked, so that conversion runs even when the
        // answer will be false.
        boolean result = false;
        String propertyName;

        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                propertyName = owner.toString(theseParameters[0]);
                if (esThis != null && esThis instanceof ESRoot) {
                    result = ((ESRoot)esThis).hasLocalProperty(propertyName);
                }
            }
        }
        return new ESObject(result,ci);
    }
}
