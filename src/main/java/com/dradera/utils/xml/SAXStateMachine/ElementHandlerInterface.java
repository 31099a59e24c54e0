package com.dradera.utils.xml.SAXStateMachine;

import org.xml.sax.Attributes;

/**
 * Handles the SAX events of one element; startElement/endElement return false for an event it does not take
 */
public interface ElementHandlerInterface {

    public boolean startElement(String name, Attributes attrs);

    public boolean endElement(String name);

    /**
     * Called on the parent with the child handler that was just popped.
     */
    public void endOfChildElement(String name, Object childHandler);

    public boolean characters(char[] ch, int start, int length);

    public boolean ignorableWhitespace(char[] ch, int start, int length);
}
