/*
 * Drives a SAX parse through a stack of element handlers. Each start tag goes first to the handler
 * on top of the stack; if that handler declines it, a handler from the finder is pushed and
 * becomes current. Character data goes to the current handler. At an end tag, a finished handler
 * other than the base one is popped, and the handler below it receives it through
 * endOfChildElement.
 */
package com.dradera.utils.xml.SAXStateMachine;

import com.jalleria.concerto.xml.utils.XMLParserFactory;
import com.dradera.utils.passert.Assert;

import java.io.InputStream;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class BasicParser implements ContentHandler, ErrorHandler
{
    /**
     * Holds handlers with the current one on top; push and pop keep currentHandler equal to the
     * top.
     */
    ElementsStack elementsStack = new ElementsStack(this);
    ElementHandlerFinder elementHandlerFinder;
    ElementHandlerInterface currentHandler;
    static class ElementsStack extends Stack
    {
        private final BasicParser parser;
        public ElementsStack(BasicParser basicParser)
        {
            this.parser = basicParser;
        }
        public ElementHandlerInterface peekElement()
        {
            return (ElementHandlerInterface)super.peek();
        }
        public ElementHandlerInterface popElement()
        {
            return (ElementHandlerInterface)super.pop();
        }
        public void push(ElementHandlerInterface elementHandler)
        {
            super.push(elementHandler);
        }
    }

    /**
     * Pushing the base handler makes it current before any SAX callback arrives, so currentHandler
     * is set for the first startElement or characters call.
     */
    public BasicParser(ElementHandlerFinder elementHandlerFinder, ElementHandlerInterface baseInterface)
    {
        setElementHandlerFinder(elementHandlerFinder);
        push(baseInterface);
    }
    public void characters(char[] chars, int start, int length) throws SAXException
    {
        currentHandler.characters(chars, start, length);
    }
    public void endDocument() throws SAXException
    {
    }
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        // The size check keeps the base handler on the stack. With [base, child], a child
        // returning true is popped and base is told. With only [base], nothing is popped.
        if(currentHandler.endElement(name) && elementsStack.size() > 1)
        {
            ElementHandlerInterface childElement = pop();

            // After the pop, currentHandler is the parent, so the parent receives the finished
            // child and its element name.
            currentHandler.endOfChildElement(name, childElement);

        }
    }
    public void endPrefixMapping(String prefix) throws SAXException
    {
    }
    public void error(SAXParseException se)
    {
        // Parser errors are reported through Assert.Error instead of being rethrown from this
        // callback.
        Assert.Error(this, "error", "Unexpected call to sax error(), Exception message = " + se.toString());
    }
    public void fatalError(SAXParseException se)
    {
        Assert.Error(this, "fatalError", "Unexpected call to sax fatalError(), Exception message = " + se.toString());
    }
    /**
     * Default ignores the failure. Nothing is pushed, so the unmatched element's content and end
     * tag go to the current handler. Subclasses can override this to react.
     */
    protected void hadHandlerNotFoundException(HandlerNotFoundException ex)
    {
    }
    public void ignorableWhitespace(char[] chars, int start, int length) throws SAXException
    {
        currentHandler.ignorableWhitespace(chars, start, length);
    }
    public void parse(InputStream inputStream)
    {
        try
        {
            SAXParser parser;
            parser = XMLParserFactory.GetNonValidatingSAXParser();
            InputSource inputSource = new InputSource(inputStream);
            XMLReader xr = parser.getXMLReader();
            xr.setContentHandler(this);
            xr.setErrorHandler(this);
            // Any exception from creating the parser or from parsing comes out of this method
            // wrapped in a RuntimeException.
            xr.parse(inputSource);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    protected ElementHandlerInterface pop()
    {
        ElementHandlerInterface handler = elementsStack.popElement();
        // Refreshing currentHandler after popping sends later callbacks to the new top. The size
        // check in endElement stops this path from emptying the stack.
        currentHandler = this.elementsStack.peekElement();
        return handler;
    }
    public void processingInstruction(String target, String data) throws SAXException
    {
    }
    protected void push(ElementHandlerInterface handler)
    {
        currentHandler = handler;
        elementsStack.push(handler);
    }
    public void setDocumentLocator(Locator locator)
    {
    }
    public void setElementHandlerFinder(ElementHandlerFinder elementHandlerFinder)
    {
        this.elementHandlerFinder = elementHandlerFinder;
    }
    public void skippedEntity(String name)
        throws SAXException
    {
    }
    public void startDocument()
        throws SAXException
    {
    }
    public void startElement(String uri, String localName, String elementName, Attributes attributes)
        throws SAXException
    {
        try
        {
            // A handler that does not consume the element hands it to a new handler from the finder
            if(!currentHandler.startElement(elementName, attributes))
            {
                // If the finder throws, no push happens and the current handler stays in charge.
                ElementHandlerInterface newHandler = elementHandlerFinder.getHandler(elementName, attributes);
                push(newHandler);
            }
        }
        catch(HandlerNotFoundException e)
        {
            hadHandlerNotFoundException(e);
        }
    }
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
    }
    public void warning(SAXParseException se)
    {
        Assert.Error(this, "warning", "Unexpected call to sax warning(), Exception message = " + se.toString());
    }
}
