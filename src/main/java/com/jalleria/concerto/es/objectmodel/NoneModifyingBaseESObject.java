package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;

/**
 * Models a base ES object that cannot be modifed.
 */
public abstract class NoneModifyingBaseESObject extends ESObject {

    /**
     * Create a new object
     *
     * @param type The type of the object
     * @param context The context to which the object belongs
     */
    public NoneModifyingBaseESObject(double type, ContextInterface context)
    {
        // Each constructor only forwards to ESObject. Any initial value must come through a
        // constructor, because the three value setters below always fail.
        super(type,context);
    }

    /**
     * Create a new object
     *
     * @param type The type of the object
     * @param context The context to which the object belongs
     */
    public NoneModifyingBaseESObject(int type, ContextInterface context)
    {
        super(type,context);
    }

    /**
     * Create a new object
     *
     * @param context The context to which the object belongs
     */
    public NoneModifyingBaseESObject(ContextInterface context)
    {
        super(context);
    }

    /**
     * Create a new object
     *
     * @param type The type of the object
     * @param context The context to which the object belongs
     */
    public NoneModifyingBaseESObject(String type, ContextInterface context)
    {
        super(type,context);
    }

    /**
     * Create a new object
     *
     * @param type The type of the object
     * @param context The context to which the object belongs
     */
    public NoneModifyingBaseESObject(boolean type, ContextInterface context)
    {
        super(type,context);
    }

    /**
     * Create a new object
     *
     * @param type The type of the object
     * @param value The value of the object
     * @param context The context to which the object belongs
     */
    public NoneModifyingBaseESObject(boolean type,
                                     boolean value,
                                     ContextInterface context)
    {
        super(type,value,context);
    }

    /**
     * Setting a boolean value is not allowed
     *
     * @param value The value to set to
     */
    public void setBooleanValue(boolean value)
        throws ESConversionException
    {
        // Always throws, whatever the argument, so an assignment through this setter raises
        // ESConversionException and leaves the object's value unchanged. Callers must handle the
        // exception; there is no flag to test beforehand.
        throw new ESConversionException();
    }

    /**
     * Setting a numerical value is not allowed
     *
     * @param value The value to set to
     */
    public void setDoubleValue(double value)
        throws ESConversionException
    {
        // Same rule for numbers: every call throws, including for NaN.
        throw new ESConversionException();
    }

    /**
     * Setting a string value is not allowed
     *
     * @param value The value to set to
     */
    public void setStringValue(String value)
        throws ESConversionException
    {
        // Same rule for strings: every call throws, including for null or empty input.
        throw new ESConversionException();
    }
}
