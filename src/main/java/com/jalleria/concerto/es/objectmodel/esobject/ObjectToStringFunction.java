/*
 * Implements toString for plain objects, building "[object " plus an ESRoot receiver's script
 * class plus "]" and falling back to "[object Object]" otherwise; arguments are ignored.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

class ObjectToStringFunction extends ESBuiltinFunctionObject {
    public ObjectToStringFunction(int iLength) {
        super (iLength);
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        String string = "[object Object]";
        // Unlike the Number version, a numeric receiver gets no special handling, so it receives
        // only its class tag.
        if (esThis != null && esThis instanceof ESRoot) {
            string = "[object " + ((ESRoot)esThis).getEsClass() + "]";
        }
        return new ESObject(string,ci);
    }
}
