/*
 * Supplies a context initialisation whose constructor and init both do nothing, leaving any
 * context passed in unchanged.
 */
package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInitialisationInterface;
import com.jalleria.concerto.es.compiler.ContextInterface;

/**
 * Dummy context initialisation class
 */

class DummyInit implements ContextInitialisationInterface {

    public DummyInit() {
    }

    public void init(ContextInterface c) {
    }
}
