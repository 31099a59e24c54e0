/*
 * Provides the script-level Object constructor. Called as a function, it passes any non-null value
 * argument through toObject. Constructed with new, it converts primitives with toObject, hands an
 * existing ESObject the whole argument list through reconstruct and returns that same object, and
 * otherwise makes a fresh ObjectObject on the Object prototype. With no usable argument both paths
 * create a new object.
 */
package com.jalleria.concerto.es.objectmodel.esobject;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESRoot;

public class ObjectConstructor extends ESConstructor {
    public static final int ConstructorLength = 1;
    public static final String ClassName = "Object";

    public ObjectConstructor(ContextInterface ci) {
        super(ClassName, ConstructorLength, ci.getPrototype(ClassName),ci);
    }

    public ESRunObject call(ESRunObject[] theseParameters,ContextInterface ci) {
        ESRunObject thisParameter;

        if (theseParameters.length > 0) {
            thisParameter = theseParameters[0];
            // The call path tests isNull rather than isPrimitive, so non-primitive values go
            // through toObject here as well.
            if (thisParameter != null && thisParameter instanceof ESObjectValueInterface && !((ESObjectValueInterface)thisParameter).isNull()) {
                return toObject(thisParameter);
            }
        }
        return new ObjectObject(getEsPrototype(),ci);
    }

    public ESRunObject construct(ESRunObject[] theseParameters,ContextInterface ci) {
        ESRunObject thisParameter;

        if (theseParameters.length > 0) {
            thisParameter = theseParameters[0];
            // Primitives are tested first, so a value that reports itself primitive takes the
            // toObject branch even if it is also an ESObject.
            if (thisParameter != null && thisParameter instanceof ESObjectValueInterface && ((ESObjectValueInterface)thisParameter).isPrimitive()) {
                return toObject(thisParameter);
            }
            else if (thisParameter != null && thisParameter instanceof ESObject) {
                ((ESObject)thisParameter).reconstruct(theseParameters, ci);
                return thisParameter;
            }
        }

        ESRoot ro = new ObjectObject(getEsPrototype(),ci);
        // Only construct sets the class name explicitly; the call path returns its ObjectObject
        // without this step.
        ro.setEsClass(ClassName);
        return ro;
    }
}
