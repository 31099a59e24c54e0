package com.jalleria.concerto.xa.objectmodel.xmlwriter;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESRoot;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.utils.xpath.SimpleXPath;
import com.jalleria.concerto.xa.XAContextInterface;
import com.dradera.utils.general.XMLNormalizer;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Script object that serialises script objects to XML text, either as a string or into a file.
 * Handlers registered per path may replace the output of matching nodes.
 */
public class XMLWriterObject extends ESObjectFunctions {
    protected static final char LEFT_CHEVRON = '<';
    protected static final String LEFT_CHEVRON_SLASH = "</";
    protected static final char RIGHT_CHEVRON = '>';
    protected static final char SPACE = ' ';
    protected static final String EQUALS_QUOTE = "=\"";
    protected static final String QUOTE_SPACE = "\" ";
    protected static final String ERROR = "error";
    protected static final String INSUFFICIENT_PARAMS = "Insufficient number of parameters.";
    protected static final String NOT_FUNCTION = " Function not found for pattern \"";
    protected static final String QUOTE = "\"";
    protected static final String NEW_LINE = "\n";
    protected static final String XMLHEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
    protected static final String XMLENCODING = "UTF8";
    /**
     * When this property is truthy, element text is written as CDATA sections instead of being
     * escaped.
     */
    public static final String CDATA_SECTION_PROPERTY = "CDATASection";
    protected static final String CDATA_START = "<![CDATA[";
    protected static final String CDATA_END = "]]>";

    /**
     * One watcher per writer holds both the current path and the handlers, so all writes through
     * this object share that state.
     */
    NodeChangeWatcher watcher = new NodeChangeWatcher(this);

    public XMLWriterObject(ESRunObject prot, ESRunObject[] params, ContextInterface context)
    {
        super(XMLWriterConstructor.ClassName, prot, context);

        // Add the cdata section property if we have one
        if (params.length >= 1) {
            // A non-null first argument becomes the CDATASection property. Without it, text
            // content is escaped.
            if (params[0] != null) {
                if (params[0] instanceof ESRunObject)
                    put(CDATA_SECTION_PROPERTY, params[0]);
            }
        }
    }

    /**
     * Adds a handler to an element that may throw events when it wishes to be rendered
     * @param parameters the first parameter is the path and the second is a function to 
     * handle the node, calling this parameter with it. Any more are passed on to the
     * function to be used in the script
     * @param the current context
     *
     */
    public void addHandler(ESRunObject[] params, ContextInterface context) {
        // With fewer than two parameters nothing is registered and no error is set.
        if (params.length > 1) {
            if (params[1] instanceof ESCallInterface) {
                // Parameters after the handler are forwarded to it. With exactly two parameters
                // this array is empty.
                ESRunObject[] additionalParams = new ESRunObject[params.length - 2];
                if (params.length > 2)
                    System.arraycopy(params, 2, additionalParams, 0, params.length - 2);

                watcher.addHandler(
                    toString(params[0]), 
                    (ESCallInterface)params[1], // Must be ESCallInterface so checked above
                    additionalParams);
            } else
                put(ERROR, context.newStringPrimitive(
                    new StringBuffer().append(
                        NOT_FUNCTION).append(
                            toString(params[0])).append(
                                QUOTE).toString()));
        }
    }

    /**
     * Returns attributes as ` name="value"` pairs, each with a leading space so they can follow
     * the element name directly. Example: {id:"7", x:""} gives ` id="7"`, because empty values are
     * omitted. A NoSuchFieldException keeps the pairs collected so far.
     */
    private StringBuffer buildAttributes(ESRunObject node) {
        // Set up a buffer for the attributes
        StringBuffer retVal = new StringBuffer();
        
        // Make sure we are dealing with an object that can hold attributes
        if (!(node instanceof ESObject))
            return retVal;

        try {
            // Get the attributes object from the node
            ESRunObject attrs = ((ESObject)node).getAttributes();
            if (attrs != null) {
                // Grab an enumerator to enumerate the fields of the attributes
                Enumeration enfc = ((ESObjectAccessInterface)attrs).fields();

                // Process remaining fields.
                while (enfc.hasMoreElements()) {
                    String name = (String) enfc.nextElement();

                    String val = toString(((ESObjectAccessInterface)attrs).get(name));
                    if (val.length() > 0) {
                        retVal.append(SPACE);
                        retVal.append(name);
                        retVal.append(EQUALS_QUOTE);
                        // Normalize the attribute value
                        retVal.append(XMLNormalizer.NormalizeString(val));
                        retVal.append(QUOTE);
                    }
                }
            }
        } catch (NoSuchFieldException e) {}

        return retVal;
    }

    /**
     * Removes a handler from an element that may throw events when it wishes to be rendered
     * @param parameters the first parameter is the path to the node to remove
     * @param the current context
     *
     */
    public void removeHandler(ESRunObject[] params, ContextInterface context) {
        // Without a path nothing is removed.
        if (params.length > 0) {
            watcher.removeHandler(toString(params[0]));
        }
    }

    /* (non-Javadoc)
     * Adds the built-in methods to the script hash
     */
    protected void scriptFunctions() 
    {
        // Each built-in returns a fresh empty object. Failures are reported to scripts only
        // through the error property.
        ESBuiltinFunctionObject addHandler = new ESBuiltinFunctionObject(2) { 
            public ESRunObject call(ESRunObject[] params, ContextInterface context) {
                addHandler(params, context);
                return new ESObject(context);
            }
        };

        putBuiltIn("addHandler", addHandler);

        ESBuiltinFunctionObject toFile = new ESBuiltinFunctionObject(2) { 
            public ESRunObject call(ESRunObject[] params, ContextInterface context) {
                toFile(params, context);
                return new ESObject(context);
            }
        };

        putBuiltIn("toFile", toFile);

        ESBuiltinFunctionObject toString= new ESBuiltinFunctionObject(2) { 
            public ESRunObject call(ESRunObject[] params, ContextInterface context) {
                // Called with no parameters, try and act like we are an object
                if (params.length == 0) {
                    String stringVal = "[object Object]";

                    if (esThis == null)
                        new ESObject(stringVal, context);

                    if (esThis instanceof ESRoot)
                        stringVal = new StringBuffer("[object ")
                           .append(((ESRoot)esThis).getEsClass())
                           .append("]")
                           .toString();
                    return new ESObject(stringVal, context);
                }
                else
                    return new ESObject(XMLWriterObject.this.toString(params, context), context);
            }
        };

        putBuiltIn("toString", toString);

        ESBuiltinFunctionObject removeHandler = new ESBuiltinFunctionObject(2) { 
            public ESRunObject call(ESRunObject[] params, ContextInterface context) {
                removeHandler(params, context);
                return new ESObject(context);
            }
        };

        putBuiltIn("removeHandler", removeHandler);
    }

    /**
     * For example, spaces(3) returns "   ". Zero or negative values return "".
     */
    private String spaces(int indent) {
        StringBuffer returnVal = new StringBuffer();
        while (indent-- > 0)
            returnVal.append(' ');
        return returnVal.toString();
    }
    
    /**
     * Outputs the xml to a file.
     * @param params the first parameter must contain the destination file path and 
     * the second one should be the object from which we derive the XML to be stored. 
     * The optional third parameter is the root name, defaulted to "". 
     * @param context the current context
     * @return true if the whole operation was successful
     *
     */
    public boolean toFile(ESRunObject[] params, ContextInterface context) {
        // Handlers run in the caller's context, so the context must be set before writing starts.
        watcher.setContext(context);
        boolean success = true;
        // The destination and the source must be present before we can proceed
        if (params.length > 1) {
            // Clears any earlier error, so a successful call leaves no stale message.
            delete(ERROR);
            try {
                // Relative destinations are resolved against the running script's path.
                String fileToOpen = UriPathResolver.ResolveUriPath(
                    toString(params[0]),
                    ((XAContextInterface)context).getScriptPath());
                
                OutputStream ost = ((XAContextInterface)context).getResourceAsOutputStream(fileToOpen);

                String rootName = null;
                if (params.length > 2)
                    rootName = toString(params[2]);
                else
                    rootName = "";

                // "UTF8" is the Java charset name that matches the encoding declared in the
                // header. No newline follows the header, so the root tag starts on the same line.
                OutputStreamWriter strWriter = new OutputStreamWriter(ost, XMLENCODING);
                // XML header
                strWriter.write(XMLHEADER);
                // recursive call to the function which generates the output.
                write(rootName, params[1], strWriter, 0, context);
                strWriter.flush();
                strWriter.close();
            } catch (UnsupportedEncodingException ue) {
                put(ERROR, context.newStringPrimitive(ue.getMessage()));
                success = false;
            } catch (Exception e) {
                put(ERROR, context.newStringPrimitive(e.getMessage()));
                success = false;
            }
        } else {
            put(ERROR, context.newStringPrimitive(INSUFFICIENT_PARAMS));
            success = false;
        }
        return success;
    }

    /**
     * Outputs the xml as a string.  The root name is defaulted to "" if not specified.
     * @param params the first parameter is the object to output and the second is
     * the root for the xml. If this is blank then no root will be used
     */
    public String toString(ESRunObject[] params, ContextInterface context) {
        // On failure this returns whatever text was written before the error and sets the error
        // property.
        watcher.setContext(context);
        StringWriter strWriter = new StringWriter();
        // With no parameters the result is "" and the error property is set.
        if (params.length > 0) {
            delete(ERROR);
            try {
                String rootName = null; 
                if (params.length > 1)
                    rootName = toString(params[1]);
                else
                    rootName = "";
        
                // Call the recursive method
                write(rootName, params[0], strWriter, 0, context);
            } catch (Exception e) {
                put(ERROR, context.newStringPrimitive(e.getMessage()));
            }
        } else
            put(ERROR, context.newStringPrimitive(INSUFFICIENT_PARAMS));
                        
        return strWriter.toString();
    }

    /**
     * Recursive function
     */
    protected void write(
        final String elementName,
        final ESRunObject elementContent,
        final Writer writer,
        final int indentLvl,
        final int elementNumber,
        final ContextInterface context, 
        final boolean cDataSection) throws java.io.IOException
    {
        // An array produces no tag of its own. Each item is written under the array's element name
        // with its index, so ["a","b"] named "item" gives two <item> elements. Members that are
        // not array items get element number -1.
        try {
            if (elementContent instanceof ESArrayAccessInterface) {
                // We write each element here so that we can preserve the element number
                int maxIndex = ((ESArrayAccessInterface)elementContent).getLength();
                for (int i = 0; i < maxIndex; i++) 
                    write(elementName, ((ESArrayAccessInterface)elementContent).get(i), 
                        writer, indentLvl, i, context, cDataSection);
                return;
            }
        
            // Names are trimmed. A blank name writes no tags, so a "" root outputs the content
            // without a wrapping element.
            String myElementName = elementName.trim();
        
            String spaces = spaces(indentLvl);
            // Indent the element
            writer.write(spaces);
            // Check the watcher that we start a node and that we may be changing the path
            Callback callback = watcher.start(myElementName, elementNumber);
            // When a handler matches, its result replaces the whole element, including the tags.
            // Only the indentation has already been written.
            if (callback == null) {
                writeStartTag(myElementName, buildAttributes(elementContent).toString(), writer);
        
                // Check if this element has a stringvalue. If so output it to the writer
                String contents = ((ESObjectValueInterface)elementContent).stringValue();
                // Plain objects stringify to "[object ...]", and such values write no text
                // content.
                if (!contents.startsWith("[object")) {
                    if (cDataSection) {
                        // Empty content writes no CDATA section at all.
                        if (contents.length() > 0) {
                            // Example: "a]]>b" is written as <![CDATA[a]]]]><![CDATA[>b]]>, which
                            // parses back to a]]>b.
                            writer.write(CDATA_START);
                            // Split any section terminator so the content cannot end the section early
                            writer.write(contents.replace(CDATA_END, "]]]]><![CDATA[>"));
                            writer.write(CDATA_END);
                        }
                    } else 
                        XMLNormalizer.NormalizePCString(contents, writer);
                }
        
                // Get hold of the fields in the object
                boolean newLine = false;
                Enumeration elements= ((ESObjectAccessInterface)elementContent).fields();
        
                // Process remaining fields.
                while (elements.hasMoreElements()) {
                    // The newline is written only before the first child, so leaf elements stay on
                    // one line, as in <a>text</a>.
                    if (!newLine) {
                        writer.write(NEW_LINE);
                        newLine = true;
                    }
                    String localName = (String) elements.nextElement();

                    try {
                        // Retrieve the element from the hash
                        ESRunObject elem = ((ESObjectAccessInterface)elementContent).get(localName);

                        // Recursively write this element
                        write(localName, elem, writer, indentLvl + 2, -1, context, cDataSection);
                    } catch (NoSuchFieldException e) {}
                }
                // The closing tag is indented only when children pushed it onto its own line.
                if (newLine) {
                    writer.write(spaces);
                }
                // Output the end tag of the name for the element
                writeEndTag(myElementName, writer);
                writer.write(NEW_LINE);
            }
            else
                watcher.doCallback(callback, elementContent, writer);
        
            writer.flush();
            watcher.end(myElementName, elementNumber);
        } catch (NoSuchFieldException nsfe) {
            // A failed property access records an error and abandons only this element. Siblings
            // are still written.
            put(ERROR, context.newStringPrimitive("could not access properties"));
        }
    }


    /**
     * Wrapper function for the recursive function - adds the CDataSection flag if necessary
     */
    protected void write(final String elementName,
        final ESRunObject elementContent,
        final Writer writer,
        final int indentLvl,
        final ContextInterface context) throws java.io.IOException
    {
        // The flag is read once per top-level call and passed down, so the whole document uses one
        // text mode. A missing or non-value property means escaped text.
        boolean cDataSection = false;
        try {
            ESRunObject prop = get(CDATA_SECTION_PROPERTY);
            if (prop instanceof ESObjectValueInterface)
                cDataSection = ((ESObjectValueInterface)prop).booleanValue();
            else
                throw new NoSuchFieldException(CDATA_SECTION_PROPERTY);
        } catch (NoSuchFieldException nsfe) {}
        
        write(elementName, elementContent, writer, indentLvl, -1, context, cDataSection);

    }
    
    protected void writeEndTag(String elementName, Writer writer) throws java.io.IOException { 
        // Empty names write nothing, so blank roots stay tagless.
        if (elementName.length() > 0) {
            writer.write(LEFT_CHEVRON_SLASH);
            writer.write(elementName);
            writer.write(RIGHT_CHEVRON);
        }
    }

    protected void writeStartTag(String elementName, String attributes, Writer writer) throws java.io.IOException { 
        if (elementName.length() > 0) {
            writer.write(LEFT_CHEVRON);
            writer.write(elementName);
            writer.write(attributes);
            writer.write(RIGHT_CHEVRON);
        }
    }

    /**
     * This class looks after the callbacks for any nodes.
     */
    class NodeChangeWatcher {

        public static final String PATTERN_SEPARATOR = "/";

        ContextInterface context;

        /**
         * Handlers are kept in the order they were added, and start() returns the first match.
         */
        Vector callbacks = new Vector();
        /**
         * Starts as the empty path. start() pushes a node onto it and end() pops it.
         */
        SimpleXPath currentPattern = new SimpleXPath("");
        XMLWriterObject writer;

        public NodeChangeWatcher(XMLWriterObject aWriter) {
            writer = aWriter;
        }

        /**
         * Adds a handler to the callbacks on the object
         * @param path the path to the node to be watched
         * @param function the function to be executed and past the actual node value
         * @param params any other parameters to be past to the function as part of this
         * callback
         *
         */
        public void addHandler(String path, ESCallInterface function, ESRunObject[] params) {
            callbacks.addElement(new Callback(path, function, params));
        }


        /**
         * Performs the call to the handler function and writes its result
         * @param callback the callback to execute
         * @param node the node which is to be output
         * @param writer the writer to be written to
         */
        public void doCallback(
            Callback callback,
            ESRunObject node,
            Writer writer) throws java.io.IOException {
            // The handler receives the node and this writer object, followed by any extra
            // parameters from addHandler. Its string result is written without escaping.
            ESRunObject[] actualParams = {node, this.writer};
            writer.write(XMLWriterObject.this.toString(callback.execute(context, actualParams)));
        }


        /**
         * End signals the end of a node. Thus the current path is reduced by this
         * tag.
         * @param localName the name of the node we finished
         * @param elementNumber the index of the node
         */
        public void end(String localName, int elementNumber) {
            // Must receive the same name and number that were given to start().
            currentPattern.popNode(localName, elementNumber);
        }

        /**
         * Removes any handler that have the same path as the one past in
         */
        public void removeHandler(String parameter) {
            // Removes every handler whose pattern matches. The i-- stops the element that shifts
            // into slot i from being skipped.
            for (int i=0; i < callbacks.size(); i++) {
                if (((Callback)callbacks.elementAt(i)).matches(
                    new SimpleXPath(parameter))) {
                    callbacks.removeElementAt(i);
                    i--;
                }
            }
        }

        public void setContext(ContextInterface aContext) {
            context = aContext;
        }

        /**
         * Start signals the beginning of a node. This records this has begun and
         * returns the first callback that matches the current node path.
         * @param localName the name of the node
         * @param elementNumber the index of the node
         * @return the matching callback, or null if there is none
         */
        public Callback start(String localName, int elementNumber) {
            // The node is pushed before matching, so patterns are compared against a path that
            // includes this node.
            currentPattern.addNode(localName, elementNumber);

            // Find the entry for the pattern that matches this path
            int maxElements = callbacks.size();
            for (int i = 0; i < maxElements; i++) {
                Callback callback  = (Callback) callbacks.elementAt(i);
                if (callback.matches(currentPattern))
                    return callback;
            }

            return null;
        }
    }

    /**
     * Class to hold the path to watch and the handler
     */
    class Callback {
        SimpleXPath ourPattern;
        ESCallInterface function;
        ESRunObject[] additionalParams;
        
        final static String SEPARATOR = "/";

        public Callback(String pattern, ESCallInterface handler, ESRunObject[] params) {
            ourPattern = new SimpleXPath(pattern);
            function = handler;
            additionalParams = params;
        }

        public ESRunObject execute(ContextInterface context, 
            ESRunObject[] parameters) {

            // With no extra parameters the given array is passed unchanged.
            if ((additionalParams == null) || (additionalParams.length == 0)) 
                return function.call(parameters, context);
            else {
                // Order is node, writer, then extras. Two base parameters plus one extra give
                // three parameters.
                ESRunObject[] allParams = new ESRunObject[parameters.length + additionalParams.length];
                System.arraycopy(parameters, 0, allParams, 0, parameters.length);
                System.arraycopy(additionalParams, 0, allParams, parameters.length, additionalParams.length);
                return function.call(allParams, context);
            }
        }

        public boolean matches(SimpleXPath patternToMatch) {
            return patternToMatch.matches(ourPattern);
        }
    }
}
