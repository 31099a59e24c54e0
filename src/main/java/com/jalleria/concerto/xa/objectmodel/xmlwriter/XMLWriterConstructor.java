package com.jalleria.concerto.xa.objectmodel.xmlwriter;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * This class creates the constructor property of the prototype of the XMLWriter
 **/
public class XMLWriterConstructor extends ESConstructor
{
    /**
     * Reported as the constructor's length. The single CDATASection argument is optional.
     */
    public static final int ConstructorLength = 0;
    public static final String ClassName = "XMLWriter";

    /**
     * Creates the XMLWriter object constructor.
     **/
    public XMLWriterConstructor(ContextInterface context)
    {
        // Instances inherit from the Object prototype.
        super(ClassName, ConstructorLength, context.getPrototype("Object"), context);
    }

    /**
     * Function object call method, constructs an XMLWriter object.
     *
     * @param params the constructor parameters
     * @return the constructed XMLWriter object
     **/
    public ESRunObject call(ESRunObject[] params, ContextInterface context)
    {
        // Calling XMLWriter as a function behaves exactly like using new XMLWriter.
        return construct(params, context);
    }

    /**
     * The constructor object construct method. Constructs an XMLWriter object.
     *
     * @see call
     *
     * @param  params the constructor parameters
     * @return The new XMLWriter object
     **/
    public ESRunObject construct(ESRunObject[] params, ContextInterface context)
    {
        return new XMLWriterObject(this.getEsPrototype(), params, context);
    }
}
