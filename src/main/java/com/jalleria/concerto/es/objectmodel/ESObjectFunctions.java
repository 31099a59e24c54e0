package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;

//
// ESObjectFunctions - Base class which actually does all the work for implementing
//                   a class.
//

/**
 * Base class which actually does all the work for implementing
 * a class.
 */
public class ESObjectFunctions
        extends NoneModifyingBaseESObject {
    
    // Constants creator
    
    protected void constants() {
        // None
    }
    
    /**
     * Constructor to create the derived class with a predefined prototype
     *
     * @param className      The class name, used for printouts
     * @param prototype      The prototype to use
     * @param context        The context to create in
     */
    public ESObjectFunctions(String className, ESRunObject prototype,
            ContextInterface context) {
        super(context);
        // These overridable hooks run inside the superclass constructor, before subclass field
        // initialisers. They also run before the prototype and class are set, so overrides must
        // not rely on any of these.
        constants();
        scriptFunctions();
        setEsPrototype(prototype);
        setEsClass(className);
        type = OBJECT_TYPE;
    }
    
    /**
     * Helper function which creates a builtin type that is
     * read only, not enumerable and not deletable.
     *
     * @param name      The name of the builtin
     * @param impl      The implementation
     */
    protected void putBuiltIn(String name, ESRunObject impl) {
        // Defaults to read-only, not enumerable and not deletable.
        putBuiltIn(name,impl,true,true,true);
    }
    
    /**
     * Helper function which creates a builtin type with the given attributes.
     *
     * @param name      The name of the builtin
     * @param impl      The implementation
     * @param ro        Readonly flag
     * @param de        DontEnum flag
     * @param dd        DontDelete flag
     */
    protected void putBuiltIn(String name, ESRunObject impl,
            boolean ro, boolean de, boolean dd) {
        // Do the basic point but then set the attributes
        super.put(name,impl);
        // The attributes are applied only after the value is stored, so the store itself happens
        // before the property is marked read-only.
        ESProperty prop = (ESProperty)localGet(name);
        prop.setReadOnly(ro);
        prop.setDontEnum(de);
        prop.setDontDelete(dd);
    }
    
    // Script functions creator
    
    protected void scriptFunctions() {
        // None
    }
}
