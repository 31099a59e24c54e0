/*
 * Implements isPrototypeOf by reading the argument's "prototype" property through get and
 * comparing it with the owning Object prototype.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class ObjectIsPrototypeOfFunction extends ESBuiltinFunctionObject {
    private final ObjectPrototype  owner;

    public ObjectIsPrototypeOfFunction(ObjectPrototype Owner,int iLength) {
        super(iLength);
        owner = Owner;
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        boolean result = false;
        ESRunObject value;
        
        if (theseParameters.length > 0) {
            if (theseParameters[0] != null) {
                try {
                    // Only the value returned for "prototype" is compared; no further chain is
                    // followed here, so the answer is true only when that one value equals this
                    // Object prototype.
                    value = ((ESObjectAccessInterface)theseParameters[0]).get("prototype");
                    if (value == null) {
                        result = false;
                    }
                    else {
                        // equals on the fetched value decides the match; a missing property,
                        // whether reported as null or as NoSuchFieldException, gives false.
                        result = value.equals(owner);
                    }
                }
                catch (NoSuchFieldException xx) {
                    result = false;
                }
            }
        }
        return new ESObject(result,ci);
    }
}
