package com.jalleria.concerto.es.objectmodel.esboolean;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;
import com.jalleria.concerto.es.objectmodel.esnumber.NumberPrototype;
import com.jalleria.concerto.es.objectmodel.esstring.StringPrototype;

/**
 *  Represents the "Boolean" prototype native to ECMAScript, holding the
 *  Boolean prototype functions accessible in ECMAScript code.
 */
public class BooleanPrototype extends ESPrototype {

    public static final String ClassName = "Boolean";

    /**
     * Builds the prototype chain String -> Number -> Object and uses it
     * as the default prototype.
     *
     */
    public BooleanPrototype(ContextInterface context) {
        // Built with no parent at first; the chain is attached afterwards by setEsPrototype. The
        // Object prototype must already be registered in the context.
        super(ClassName, null, context);
        NumberPrototype numberPrototype = new NumberPrototype(context.getPrototype("Object"), context);
        defaultPrototype = new StringPrototype(numberPrototype, context);
        setEsPrototype(defaultPrototype);
    }

    /**
     * Creates the prototype with the given parent prototype.
     * @param prototype the parent prototype
     */
    public BooleanPrototype(ESRunObject prototype, ContextInterface context) {
        // No chain is built here; the given prototype is used directly as the parent.
        super(ClassName, prototype, context);
    }

    /**
     * Replicate ECMAScript BooleanPrototypeObject
     */
    protected void scriptFunctions() {
        // Both functions declare no parameters.
        putBuiltIn("toString", new ToString(this, 0));
        putBuiltIn("valueOf", new ValueOf(this, 0));
    }

}
