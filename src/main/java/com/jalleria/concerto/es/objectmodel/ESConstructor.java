package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConstructorInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;

public class ESConstructor extends ESObject
              implements ESCallInterface,
                         ESConstructorInterface // To call the constructor
                         {

    /**
     * The leading space matters because getEsClass appends this directly to the class name. For
     * example, "Array" becomes "Array Constructor".
     */
    static final public String CONSTRUCTOR = " Constructor";

    /**
     * The default object prototype
     */
    protected ESRunObject objectPrototype;

    /**
     * The constructor for the object with parameters.
     * @param esClass    The built in class
     * @param length     The length of the object
     * @param prototype  The prototype of the object
     */
    public ESConstructor(String esClass, int length,
                         ESRunObject prototype, ContextInterface context) {
        // Context must not be null. objectPrototype is read before the hooks run, so overrides of
        // constants() and scriptFunctions() can use it. The prototype is set only after them.
        super(context);
        objectPrototype = context.getPrototype("Object");
        setType(5); // object
        setEsClass(esClass);
        constants();
        scriptFunctions();
        setEsPrototype(prototype);

        // put is a no-op in this class, so built-ins go through putBuiltIn, which writes via
        // super.put.
        putBuiltIn("length", new ESObject(length, context));

        return;
    }

    /**
     * Hook for storing constants.
     * This method must be overridden in a derived class to do anything
     */
    protected void constants() {
        return;
    }

    /**
     * Constructs a new object
     * @param arguments  The array of arguments
     * @param context    The current runtime context
     */
    public ESRunObject construct(ESRunObject[] arguments,
                                 ContextInterface context) {
        return new ESObject(context);
    }


    /**
     * Convenience list of script functions
     * This method must be overridden in a derived class to do anything
     */
    protected void scriptFunctions() {
        return;
    }

    /**
     * The call method to the constructor
     * @param arguments  The array of arguments
     * @param context    The current runtime context
     */
    public ESRunObject  call(ESRunObject[] arguments,
                             ContextInterface context) {

        return new ESObject(context);
    }

    /**
     * deletes the property - not supported for this class
     * @param name  name of the property
     */
    public boolean delete(String name) {
        return false;
    }

    /**
     * get the value of the property
     * @param name  name of the property
     */
    public ESRunObject get(String name) throws NoSuchFieldException {

        // "prototype" is served from esPrototype, not the property table. A missing prototype
        // throws instead of returning null.
        if (name.equals("prototype")) {
            if (esPrototype == null)
                throw new NoSuchFieldException(name);
            return esPrototype;
        }

        ESRunObject result = localGet(name);

        // Names not found locally fall back to the Object prototype.
        if (result == null)
            result = ((ESObjectAccessInterface)objectPrototype).get(name);

        // Property wrappers are unwrapped, and an ESRoot result is then bound to this constructor
        // as its this.
        if (result instanceof ESProperty) {
            result = (ESRunObject)((ESProperty)result).getValue();
        }

        if (result instanceof ESRoot) {
            ((ESRoot)result).setEsThis(this);
        }

        return result;
    }

    public String getEsClass() {
        // With no class name, the prototype's class is reported without the suffix. With neither,
        // an empty string is reported.
        if (esClass == null) {
            if (esPrototype != null)
                return ((ESRoot)esPrototype).getEsClass();
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(esClass);
        sb.append(CONSTRUCTOR);

        return sb.toString();
    }
    public String getReferencedName() {
        return new String();
    }

    /**
     * puts the property - not supported for this class
     * @param name  name of the property
     * @param value to be stored in the property
     */
    public void put(String name, ESRunObject value) {
        return;
    }

    /**
     * Locks the stored property as read-only, hidden and undeletable, and marks it to return a
     * copy. The cast assumes super.put stored an ESProperty.
     */
    protected void putBuiltIn(String name, ESRunObject value) {
        super.put(name, value);

        ESProperty lengthProperty =
            (ESProperty)localGet(name);
        lengthProperty.setReadOnly(true);
        lengthProperty.setDontEnum(true);
        lengthProperty.setDontDelete(true);
        lengthProperty.setReturnCopy(true);
        return;
    }

    /**
     * Value setters are ignored, like put.
     */
    public void setBooleanValue(boolean b) {
        return;
    }

    public void setDoubleValue(double d) {
        return;
    }

    public void setNull() {
        return;
    }

    public void setStringValue(String s) {
        return;
    }

}
