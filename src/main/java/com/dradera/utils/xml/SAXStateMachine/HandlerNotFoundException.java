package com.dradera.utils.xml.SAXStateMachine;

/**
 * No handler is known for an element
 */
public class HandlerNotFoundException extends Exception {
}
