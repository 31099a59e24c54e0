/*
 * Checks whether esThis lies on the prototype chain of the first argument by following
 * getEsPrototype links from it, and returns the boolean wrapped in an ESObject.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ObjectIsPrototypeOfFunction extends ESBuiltinFunctionObject {
    private final ObjectPrototype  owner;

    public ObjectIsPrototypeOfFunction(ObjectPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        boolean result = false;
        ESRunObject value;
        
        // A missing or null first argument leaves result false.
        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                value = theseParameters[0];
                // The argument itself is never compared. The loop stops at the first identity
                // match, at a null prototype, or at a link that is not an ESRoot.
                while (!result && value instanceof ESRoot && (value = ((ESRoot)value).getEsPrototype()) != null) {
                    result = value == esThis;
                }
            }
        }
        return new ESObject(result,ci);
    }
}
