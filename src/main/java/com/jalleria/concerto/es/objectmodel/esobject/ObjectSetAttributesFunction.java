/*
 * Implements a setAttributes script method that stores its first argument as the attributes of an
 * ESRoot receiver, the counterpart of getAttributes.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ObjectSetAttributesFunction extends ESBuiltinFunctionObject {
    public ObjectSetAttributesFunction(int iLength) {
        super(iLength);
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {

        if (theseParameters.length > 0) {
            if (theseParameters[0] != null
                    && esThis instanceof ESRoot) {
                ((ESRoot)esThis).setAttributes(theseParameters[0]);
            }
        }
        // A new empty ESObject is returned whether or not anything was stored; a missing or null
        // argument, or a receiver that is not an ESRoot, leaves the receiver untouched.
        return new ESObject(ci);
    }
}
