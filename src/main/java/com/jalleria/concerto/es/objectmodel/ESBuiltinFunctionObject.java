package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.ESHashtable;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;

public class ESBuiltinFunctionObject extends ESRoot implements Cloneable,
                                                               ESCallInterface {

    public ESBuiltinFunctionObject() {
        this(0);
        return;
    }

    /**
     * constructor for a Builtin function object
     */
    public ESBuiltinFunctionObject(int length) {
        super();
        // Length is stored as a number and then locked: read-only, hidden from enumeration, not
        // deletable. The cast assumes localGet returns the property wrapper that put created.
        put("length", new ESConstant((double) length));
        ESProperty lengthProperty =
            (ESProperty)localGet("length");
        lengthProperty.setReadOnly(true);
        lengthProperty.setDontEnum(true);
        lengthProperty.setDontDelete(true);
        return;
    }

    /**
     * The default call for a builtin function object.
     * @param   arguments  ESRunObject[]
     *              array of arguments.
     * @return  ESRunObject
     *                      The result as a
     *                      ESRunObject suitable for returning
     *
     */
    public ESRunObject call(ESRunObject[] arguments,
                            ContextInterface context) {

        // Arguments and context are ignored by this base call.
        return new ESConstant(true,true); // return undefined

    }

    /*
     * Clone an object
     */
    public ESRunObject copy() {

        Object o;
        try {
            // If cloning is refused, the same instance is returned rather than a copy.
            o = clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }

        // The property table is cloned on its own so the copy does not share it with the original.
        // A null table is left null.
        ESHashtable tm = getEsProperties();
        if (tm == null)
            return (ESRunObject)o;

        ((ESRoot)o).setEsProperties((ESHashtable)tm.clone());

        return (ESRunObject)o;
    }

    public String getReferencedName() {
        return new String();
    }

}
