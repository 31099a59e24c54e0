/*
 * Implements a getAttributes script method that returns the attributes object stored on an ESRoot
 * receiver; arguments are ignored.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ObjectGetAttributesFunction extends ESBuiltinFunctionObject {
    public ObjectGetAttributesFunction(int iLength) {
        super(iLength);
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        ESRunObject result;
        
        if (esThis instanceof ESRoot) {
            result = ((ESRoot)esThis).getAttributes();
            // A receiver with no stored attributes, like one that is not an ESRoot, gets a new
            // empty ESObject, so this method never returns null.
            if (result == null) {
                result = new ESObject(ci);
            }
            return result;
        }
        else {
            return new ESObject(ci);
        }
    }
}
