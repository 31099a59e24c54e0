package com.jalleria.concerto.es.compiler;

import com.jalleria.concerto.xml.utils.XMLParserFactory;
import com.dradera.utils.passert.Assert;
import com.dradera.utils.xml.SAXStateMachine.BasicParser;
import com.dradera.utils.xml.SAXStateMachine.ElementHandlerFinder;
import com.dradera.utils.xml.SAXStateMachine.ElementHandlerInterface;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Root node of a parsed program. It is also the SAX handler finder and the handler for the
 * "Program" element, so the same tree can be rebuilt from XML instead of by the parser.
 */
public class ASTProgram extends SimpleNode implements       ElementHandlerFinder,
                                                            ElementHandlerInterface
{
    /**
     * Next child index for nodes loaded from XML. Children are appended in document order.
     */
    private int childCount = 0;

    // Function nodes
    private Hashtable functionNodes = new Hashtable(20);

    // The name of the ECMA source file being parsed
    private String sourceName;

    // Flag for optimised
    private boolean optimised = false;

    public ASTProgram(int id) {
        super(id);
    }

    public ASTProgram(EcmaScript p, int id) {
        super(p, id);
    }

    // For running the program from an XML stream instead of
    // this same information for a hand coded one.

    public ASTProgram(InputStreamReader reader)
    {
        // A root built from XML always gets id 0.
        super(0);

        try {
            // Get the XMLReader for the parser
            XMLReader xmlr = XMLParserFactory.GetNonValidatingSAXParser().getXMLReader();

            // Do not resolve external entities
            try
            {
                xmlr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (SAXException e)
            {
                // Feature not supported by this parser
            }

            // Set up the SAX parsing structures and parse
            InputSource in = new InputSource(reader);
            // This object is both the handler finder and the handler for the root element. Each
            // child element gets a new ASTLoader from getHandler.
            BasicParser handler = new BasicParser(this, this);
            xmlr.setContentHandler(handler);
            xmlr.setErrorHandler(handler);
            // Parsing runs inside the constructor, so a returned object already holds all its
            // children. Any failure, including a reflection error raised by ASTLoader, surfaces as
            // a RuntimeException with the cause attached.
            xmlr.parse(in);
        }
        catch (Exception e)
        {
            // Parse errors are reported to the caller
            throw new RuntimeException("Error loading program - " + e.toString(), e);
        }
    }


    /**
     *  Add a function to the program function nodes
     */

    public void addFunction(String name, ASTFunctionDeclaration decl)
    {
        // Get (or create) the entry for this name
        Vector v = (Vector) functionNodes.get(name);
        if (v == null)
        {
            // Not declared to this point
            v = new Vector();
            functionNodes.put(name, v);
        }
        // Declarations keep their order of arrival, so element 0 is always the first declaration
        // of the name.
        v.addElement(decl);
    }


    /**
     *  Add the global functions to the context
     */

    public void addFunctionNodes(ContextInterface ctx)
    {
        // Only the first declaration of each name is wrapped and registered. Hashtable key order
        // is unspecified, so functions are registered in no defined order.
        Enumeration e = functionNodes.keys();
        while (e.hasMoreElements())
        {
            String functionName = (String) e.nextElement();
            ctx.put
                (
                 functionName,
                 (ESRunObject) ctx.newFunctionWrapper
                        (
                         functionName,
                         (ESCallInterface) ((Vector) functionNodes.get(functionName)).elementAt(0)
                        )
                );
        }
    }

    /**
     *  Add the global functions to the frame
     */

    public void addFunctionNodes(FrameInterface frame, ContextInterface ctx)
    {
        // Same as the context version, but binds into the given frame. The context is used only to
        // create the wrappers.
        Enumeration e = functionNodes.keys();
        while (e.hasMoreElements())
        {
            String functionName = (String) e.nextElement();
            frame.put
                (
                 functionName,
                 (ESRunObject) ctx.newFunctionWrapper
                        (
                         functionName,
                         (ESCallInterface) ((Vector) functionNodes.get(functionName)).elementAt(0)
                        )
                );
        }
    }


    /**
     *  Build a string of line numbers representin the duplicate names
     */

    private final String buildLineNumStr(Vector v)
    {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < v.size(); i++)
        {
            SimpleNode node = (SimpleNode) v.elementAt(i);
            if (i > 0) sb.append(",");
            sb.append(node.getLineNumber());
        }
        return sb.toString();
    }


    /**
     *  ElementHandlerInterface Methods
     */

    public boolean characters(char[] ch, int offset, int length)
    {
        return true;
    }

    public boolean endElement(String name)
    {
        return true;
    }


    /**
     * Called when a top-level child element ends. It attaches the loaded node at the next index
     * and sets its parent. The handler must be an ASTLoader, which getHandler always supplies.
     */
    public void endOfChildElement(String localName, Object handler)
    {
        Node child = ((ASTLoader) handler).getNode();
        jjtAddChild(child, childCount);
        child.jjtSetParent(this);
        childCount++;
    }
        
    /**
     *  Optimise for excecution
     */

    public void gen(boolean returnSomething)
    {
        // Set before generating so that runChildren does not generate again.
        optimised = true;
        super.gen(returnSomething);
    }


    /**
     *  getFunctionNodes
     */

    public Hashtable getFunctionNodes()
    {
        // Returns the live table, not a copy. Changes made by callers affect registration and
        // validation.
        return functionNodes;
    }


    /**
     *  ElementHandlerFinder Method
     */

    public ElementHandlerInterface getHandler(String name, Attributes attrs)
    {
        // Element name is the node class name without the AST prefix e.g. "Identifier"
        return new ASTLoader(name, attrs);
    }

    /**
     *  getSourceName
     */

    public String getSourceName()
    {
        return sourceName;
    }

    /**
     *  ElementHandlerInterface Methods
     */

    public boolean ignorableWhitespace(char[] ch, int offset, int length)
    {
        return true;
    }


    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        // Functions are registered before any statement runs, so a call may appear above its
        // declaration in the source.
        addFunctionNodes(ctx);
        return runChildren(ctx);
    }

    /**
     *  Run each child, returning the last result
     */

    public ESRunObject runChildren(ContextInterface ctx)
    {
        // Stays null when the program has no children.
        ESRunObject result = null;

        // Ensure optimised
        if (!optimised)
        {
            // Generates lazily on the first run when gen(boolean) has not already been called, for
            // example on a tree loaded from XML.
            gen();
        }

        int len = jjtGetNumChildren();
        for (int i=0; i < len; i++)
        {
            // The value of the last child is the program's result.
            result = ((SimpleNode) children[i]).run(ctx);
        }
        return result;
    }

    /**
     *  setSourceName
     */

    public void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    /**
     *  ElementHandlerInterface Methods
     */

    public boolean startElement(String name, Attributes attrs)
    {
        // Only a root element named "Program" is accepted.
        return name.equals("Program");
    }

    /**
     *  Validate function nodes - no funcitons with the same names
     */

    public void validateFunctionNodes() throws ParseException
    {
        // Stops at the first name with more than one declaration. When several names are
        // duplicated, which one is reported depends on Hashtable order.
        Enumeration e = functionNodes.keys();
        while (e.hasMoreElements())
        {
            String name = (String) e.nextElement();
            Vector v = (Vector) functionNodes.get(name);
            if (v == null)
            {
                throw new ParseException("Found function name " + name + " but no body");
            }
            if (v.size() > 1)
            {
                throw new ParseException("Duplicate function definitions found for function " + name + " on lines " + buildLineNumStr(v));
            }
        }
    }


    /**
     * Handler for one node element. It builds the node by reflection, applies Field elements as
     * setter calls and attaches child nodes.
     */
    class ASTLoader implements ElementHandlerInterface
    {
        // Class path for dynamic loading - the element name is appended
        // to give the node class name
        private static final String CLASS_PATH = "com.jalleria.concerto.es.compiler.AST";

        protected SimpleNode node;

        protected int childCount = 0;

        protected SimpleNode.XMLField field;

        public ASTLoader(String name, Attributes attrs)
        {
            // Reflectively create the node corresponding to the element name from the current class path
            try
            {
                // Example: element "Identifier" loads class ASTIdentifier. That class must have a
                // public constructor taking a single int.
                Class nodeClass = Class.forName(CLASS_PATH + name);

                Constructor constructor = nodeClass.getConstructor(new Class[] {Integer.TYPE});

                // Every node loaded from XML gets id 0.
                node = (SimpleNode) constructor.newInstance(new Object[] {new Integer(0)});
            }
            catch (Exception e)
            {
                // The cause is not chained; only its toString text is kept.
                throw new RuntimeException("Error constructing " + name + " -  " + e.toString());
            }
        }

        public boolean characters(char[] ch, int offset, int length)
        {
            // Text outside a Field element is ignored.
            if (field != null)
            {
                field.appendToValue(ch, offset, length);
            }
            return true;
        }

        public boolean endElement(String localName)
        {
            // Field is the only element that returns false
            if (localName.equals("Field"))
            {
                // Call set on node using field name, with parameter types
                String name = field.getName();
                // Example: a Field named "Name" calls setName on the node with the field's
                // parameter types. getDeclaredMethod finds only methods declared on the node's own
                // class, not inherited ones.
                Class[] paramClass = field.getParameterTypes();
                Object[] obj = field.getCallParam();
                if (paramClass != null && obj != null)
                {
                    try
                    {
                        Method m = node.getClass().getDeclaredMethod
                                        ("set" + name, paramClass);
                        m.invoke(node, obj);
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException("ASTLoader: " + e.toString());
                    }
                }
                else
                {
                    // Reached when the field's type has no parameter types or call value.
                    Assert.Error
                                    (
                                     this,
                                     "endElement()",
                                     " Unknown type " + field.getType()
                                    );
                }
                // Cleared so that text after the Field is not appended to it.
                field = null;
                return false;
            }
            return true;
        }

        public void endOfChildElement(String localName, Object handler)
        {
            Node child = ((ASTLoader) handler).getNode();
            node.jjtAddChild(child, childCount);
            child.jjtSetParent(node);
            childCount++;
        }

        public Node getNode()
        {
            return node;
        }

        public boolean ignorableWhitespace(char[] ch, int offset, int length)
        {
            return true;
        }

        public boolean startElement(String name, Attributes attrs)
        {
            // Only field is allowed
            if (name.equals("Field"))
            {
                // Field is the only child element handled inline. Any other name returns false.
                field = new XMLField(attrs);
                return true;
            }
            return false;
        }
    }

}
