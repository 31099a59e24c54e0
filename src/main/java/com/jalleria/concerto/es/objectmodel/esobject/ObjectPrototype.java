/*
 * Root prototype for plain objects, created with no parent. Its built-ins cover string conversion,
 * value lookup, own-property and enumerability checks, prototype testing and the attributes
 * accessors.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESPrototype;

public class ObjectPrototype extends ESPrototype {
    public static final String ClassName = "Object";

    public ObjectPrototype(ContextInterface ci) {
        super(ClassName,null,ci);
    }


    /**
     * Returns false for this prototype; the base ESPrototype decides how that answer is used.
     */
    public boolean canPutPrototype() {
        return false;
    }

    protected void scriptFunctions() {
        // Only the three functions that name a property or compare against this prototype take it
        // as owner; the rest work on the receiver alone.
        putBuiltIn("toString",new ObjectToStringFunction(0));
        putBuiltIn("toLocaleString",new ObjectToStringFunction(0));
        putBuiltIn("valueOf",new ObjectValueOfFunction(0));
        putBuiltIn("hasOwnProperty", new ObjectHasOwnPropertyFunction(this,1));
        putBuiltIn("isPrototypeOf", new ObjectIsPrototypeOfFunction(this,1));
        putBuiltIn("propertyIsEnumerable", new ObjectPropertyIsEnumerableFunction(this, 1));
        putBuiltIn("getAttributes", new ObjectGetAttributesFunction(0));
        putBuiltIn("setAttributes", new ObjectSetAttributesFunction(0));
    }

}
