package com.dradera.utils.xml.SAXStateMachine;

import org.xml.sax.Attributes;

/**
 * Gives the handler of a new element
 */
public interface ElementHandlerFinder {

    /**
     * Throw HandlerNotFoundException when name has no handler; BasicParser then pushes nothing.
     */
    public ElementHandlerInterface getHandler(String name, Attributes attrs) throws HandlerNotFoundException;
}
