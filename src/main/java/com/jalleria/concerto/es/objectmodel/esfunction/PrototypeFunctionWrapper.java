package com.jalleria.concerto.es.objectmodel.esfunction;

/**
 * Marker interface for call wrappers held by function objects and prototypes.
 */
public interface PrototypeFunctionWrapper {

}
