package com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject;

/**
 * Contract for factories that hand out pooled format-object processors by type name.
 */
public interface FOProcessorFactoryInterface {

    /*
     * Adds a processor to a pool if one does not exist in the pool
     */
    public abstract void addProcessor(java.util.ArrayList list, String type);

    /*
     * Gets a processor of the type specified 
     */
    public abstract FormatObjectProcessorInterface getProcessor(String type)
            throws IllegalArgumentException;

}
