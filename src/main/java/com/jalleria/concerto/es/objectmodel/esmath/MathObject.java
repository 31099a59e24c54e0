package com.jalleria.concerto.es.objectmodel.esmath;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

/**
 *
 * Type for a Math class
 *
 */
public class MathObject extends ESObject {
    public static final String ClassName = "Math";

    /**
     * Construct this math object with the math prototype
     * @param mathPrototype
     * @param context
     */
    public MathObject(final ESRunObject mathPrototype, final ContextInterface context) {
        super(context);
        // object type code for Math
        type = 5;
        setEsPrototype(mathPrototype);
    }

    /* (non-Javadoc)
     * @see com.jalleria.concerto.es.objectmodel.ESObject#canPutPrototype()
     */
    public boolean canPutPrototype() {
        // Always false, so a prototype can never be put on the Math object.
        return false;
    }

}
