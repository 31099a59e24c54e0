package com.jalleria.concerto.es.objectmodel;

/**
 * Holds a reference to a wrapped ESObject.
 *
 */
public class WrappedESObject {

    private ESObject scriptObject = null;

    public WrappedESObject(ESObject scriptObject) {
        // Stores the reference as given, null included, without copying it.
        this.scriptObject = scriptObject;
    }

    public ESObject getESObject() {
        return scriptObject;
    }

}
