/*
 * Script-visible XMLParser object that either builds a DOM document from a file, string or URL, or
 * streams a document through SAX and hands XPath-matched elements to script functions. Scripts
 * register pattern and function pairs with addHandler, and each pair becomes a Callback holding a
 * SimpleXPathStateMachine inside the one shared NodeChangeWatcher. During a SAX parse,
 * SimpleParser routes element events to a fresh VarLoader per element, and each loader notifies
 * the watcher. The watcher drives every state machine, counts open matches, and while any match is
 * open the loaders build ES object trees that are passed to the function when the match ends.
 * Extra pattern arguments to parseString, parseFile and parseURL become temporary Collector
 * handlers that gather matched nodes into the om property. Parse problems are reported by
 * appending text to the error property and returning false or undefined.
 */
package com.jalleria.concerto.xa.objectmodel.xmlparser;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESAttributeAccessInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESRoot;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;
import com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport.SimpleXPathStateMachine;
import com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport.XPathEventInterface;
import com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport.XPathParseException;
import com.jalleria.concerto.xml.utils.XMLParserFactory;
import com.dradera.utils.xml.SAXStateMachine.BasicParser;
import com.dradera.utils.xml.SAXStateMachine.ElementHandlerFinder;
import com.dradera.utils.xml.SAXStateMachine.ElementHandlerInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * This provides the XMLParser object which simply parses documents using the
 * push parser, invoking callbacks for events such as substituting variables
 * for elements and text items.
 */

public class XMLParserObject extends ESObjectFunctions {

    /**
     * Property name under which Collector gathers nodes matched by temporary patterns; parse
     * deletes it before each SAX run and again when the run fails.
     */
    public static final String OM = "om";

    /**
     * Setting this property through put also updates the validating flag passed to
     * XMLParserFactory for both DOM and SAX parsers.
     */
    public static final String VALIDATING = "validating";

    /**
     * Property holding error text. addToError appends to it, and each public parse entry point
     * deletes it first, so it reflects only the latest call.
     */
    private static final String ERROR = "error";

    /**
     * Setting this property through put updates ignoreWhiteSpace, which decides whether collected
     * element text is trimmed.
     */
    private static final String IGNORE_WHITE_SPACE = "ignoreWhiteSpace";

    private static final String PARSE_ERROR = "XPath error - ";

    Hashtable handlers = new Hashtable();

    /**
     * Copied into the watcher and into each new VarLoader at the start of every SAX parse, so a
     * change takes effect on the next parse.
     */
    boolean ignoreWhiteSpace = true;

    /**
     * Read each time a DOM or SAX parser is obtained from XMLParserFactory.
     */
    boolean validating = false;

    /**
     * One watcher serves every parse on this object: it holds both script-added and temporary
     * handlers, and parse resets its match state before each run.
     */
    NodeChangeWatcher watcher = new NodeChangeWatcher(this);

    public XMLParserObject(ESRunObject parent, ContextInterface ci) {
	super("XMLParser", parent, ci);
    }

    public XMLParserObject(ESRunObject parent, ESRunObject[] params,
	    ContextInterface ci) {
	super("XMLParser", parent, ci);
	// The optional first argument goes through put, so the validating property and the cached flag
	// are set together.
	if (params.length > 0 && params[0] != null)
	    put(VALIDATING, params[0]);
    }

    /**
     * The handler is a Collector with no extra arguments, so each match appends the matched node
     * to om instead of calling a script function.
     */
    protected void addBuiltInHandler(String pattern, ContextInterface context)
	    throws XPathParseException {
	ESRunObject params[] = new ESRunObject[0];
	watcher.addHandler(pattern, new Collector(this), params, context);
    }

    /**
     * Add a handler. This will create an instance of the ESCallInterface and
     * parse a state machine.
     * 
     * function XMLParser.addHandler(xpathString, callFunction, p1, p2,p3, ...)
     */

    public boolean addHandler(ESRunObject values[], ContextInterface context) {
	// At least a pattern and a function are needed; with fewer arguments the method returns false
	// without recording an error. Arguments from index 2 on are appended to every call, e.g.
	// addHandler("/a/b", f, x) later calls f(node, parser, x).
	boolean returnValue = false;
	int paramCount = values.length;
	if (paramCount > 1) {
	    if (values[1] instanceof ESCallInterface) {
		try {
		    // With exactly two arguments the size is zero, giving an empty extra-argument array.
		    ESRunObject params[] = new ESRunObject[paramCount - 2];
		    if (paramCount > 2) {
			System.arraycopy(values, 2, params, 0, paramCount - 2);
		    }
		    watcher.addHandler(toString(values[0]),
			    (ESCallInterface) values[1], params, context);
		    returnValue = true;
		} catch (XPathParseException e) {
		    addToError(PARSE_ERROR + e.getMessage(), context);
		}
	    } else
		addToError(" Function not found for pattern " + "\""
			+ toString(values[0]) + "\"", context);
	}
	return returnValue;
    }

    public void addToError(Exception e, ContextInterface context) {
	addToError(e.getMessage(), context);

    }

    public void addToError(String message, ContextInterface context) {
	try {
	    // get throws NoSuchFieldException when no error text exists yet, and then a new string
	    // property is created. Otherwise the message is appended to the existing text, so several
	    // problems in one call are concatenated. A failed conversion drops the message.
	    ESRunObject error = get(ERROR);
	    try {
		((ESObjectValueInterface) error)
			.setStringValue(toString(error) + message);
	    } catch (ESConversionException e) {
	    }
	} catch (NoSuchFieldException e) {
	    put(ERROR, context.newStringPrimitive(message));
	}
    }

    /**
     * Parse the document into a DOM document and return the document.
     */

    public ESRunObject domParseFile(ESRunObject params[],
	    ContextInterface context) {
	ESRunObject returnValue = context.newUndefinedPrimitive();
	delete(ERROR);
	if (params.length > 0) {
	    try {
		// The path is resolved against the running script's path and mapped to a real file path.
		// That argument is then rewritten in place as a file URL, because domParseURL reads the
		// same params[0]. The context must be an XAContextInterface, or the cast fails and the
		// error is recorded.
		String realName = UriPathResolver.ResolveUriPath(
			toString(params[0]),
			((XAContextInterface) context).getScriptPath());
		String fileName = ((XAContextInterface) context)
			.getResourceAsRealPath(realName);
		((ESObjectValueInterface) params[0])
			.setStringValue("file:///" + fileName);
		returnValue = domParseURL(params, context);
	    } catch (Exception e) {
		addToError(e, context);
	    }
	}
	return returnValue;
    }

    /**
     * Parse the document into a DOM document and return the document.
     */

    public ESRunObject domParseString(ESRunObject params[],
	    ContextInterface context) {
	ESRunObject returnValue = context.newUndefinedPrimitive();
	delete(ERROR);
	if (params.length > 0) {
	    try {
		// The first argument is parsed as XML text, not as a URI, and the resulting Document is
		// wrapped as a Java object for scripts.
		StringReader reader = new StringReader(toString(params[0]));
		InputSource source = new InputSource(reader);
		DocumentBuilder parser = XMLParserFactory
			.GetDocumentBuilder(validating);
		returnValue = context.newJavaObject(parser.parse(source));
	    } catch (Exception e) {
		addToError(e, context);
	    }
	}
	return returnValue;
    }

    /**
     * Parse the document into a DOM document and return the document.
     */

    public ESRunObject domParseURL(ESRunObject params[],
	    ContextInterface context) {
	ESRunObject returnValue = context.newUndefinedPrimitive();
	delete(ERROR);
	if (params.length > 0) {
	    try {
		// DocumentBuilder.parse receives the string as a URI, so it must be a resolvable URI
		// rather than a bare file path.
		String url = toString(params[0]);
		DocumentBuilder parser = XMLParserFactory
			.GetDocumentBuilder(validating);
		returnValue = context.newJavaObject(parser.parse(url));
	    } catch (Exception e) {
		addToError(e, context);
	    }
	}
	return returnValue;
    }

    /**
     * Runs the SAX pass. When no handlers are registered it returns true without reading the
     * source and leaves om as it was.
     */
    protected boolean parse(InputSource source, ContextInterface context) {
	boolean returnValue = true;
	if (watcher.hasCallbacks()) {
	    // Clears the previous run's results so Collector starts from an absent property.
	    delete(OM);
	    XMLReader reader = null;
	    try {
		SAXParser saxParser = XMLParserFactory.GetSAXParser(validating);
		reader = saxParser.getXMLReader();
		// The context must be set before parsing because getHandler hands it to each new
		// VarLoader. reset clears any match state left over from an earlier or aborted parse.
		watcher.setContext(context);
		watcher.reset();
		watcher.setIgnoreWhiteSpace(ignoreWhiteSpace);
		// The root loader receives startDocument and endDocument through SimpleParser and gives
		// its object to the watcher's endDoc.
		VarLoader loader = new VarLoader(watcher, ignoreWhiteSpace,
			context);
		SimpleParser sm = new SimpleParser(this, this, watcher, loader,
			context);
		reader.setContentHandler(sm);
		reader.setErrorHandler(sm); // Do this so we don't just throw an
					    // exception
		reader.parse(source);
		// Any warning, error or fatal error reported to SimpleParser makes the parse count as
		// failed, even when the reader reached the end.
		returnValue = !sm.hadError();
	    } catch (Exception e) {
		addToError(e, context);
		returnValue = false;
	    }
	}
	// Discards partially collected results whenever the run failed.
	if (!returnValue) {
	    delete(OM);
	}
	return returnValue;
    }

    /**
     * Read a filename and then parse the file setting callbacks.
     */

    public boolean parseFile(ESRunObject params[], ContextInterface context) {
	boolean returnValue = false;
	delete(ERROR);
	if (params.length > 0) {
	    InputStream inStream = null;
	    try {
		    // The name is resolved relative to the running script and opened as a resource. The
		    // stream is closed in finally whether parsing succeeded or not.
		    String realName = UriPathResolver.ResolveUriPath(toString(params[0]),
			    ((XAContextInterface) context).getScriptPath());
		    inStream = ((XAContextInterface) context)
			    .getResourceAsInputStream(realName);
		InputSource source = new InputSource(inStream);
		returnValue = setupHandlersAndParse(source, params, context);
	    } catch (Exception e) {
		addToError(e, context);
	    } finally {
		if (inStream != null) {
		    try {
			inStream.close();
		    } catch (IOException e) {
			/* Ignore errors on close */
		    }
		}
	    }
	}
	return returnValue;
    }

    /**
     * Parse the given string setting callbacks.
     */

    public boolean parseString(ESRunObject params[], ContextInterface context) {
	boolean returnValue = false;
	delete(ERROR);
	if (params.length > 0) {
	    // Each extra argument is registered as a Collector pattern for this parse only and removed
	    // afterwards by pattern string. Removal therefore also drops any script handler added
	    // earlier under an identical pattern.
	    try {
		/*
		 * The string is wrapped in a reader, since an InputSource built
		 * from a String takes it as a system id.
		 */
		if (params.length > 1)
		    for (int i = 1; i < params.length; i++)
			addBuiltInHandler(toString(params[i]), context);
		StringReader reader = new StringReader(toString(params[0]));
		InputSource source = new InputSource(reader);
		returnValue = parse(source, context);
		if (params.length > 1)
		    for (int i = 1; i < params.length; i++)
			watcher.removeHandler(toString(params[i]));
	    } catch (Exception e) {
		addToError(e, context);
	    }
	}
	return returnValue;
    }

    /**
     * Read a url and then parse the url setting callbacks.
     */

    public boolean parseURL(ESRunObject params[], ContextInterface context) {
	boolean returnValue = false;
	delete(ERROR);
	if (params.length > 0) {
	    // The string becomes the InputSource system id, so the SAX parser opens it as a URI.
	    InputSource source = new InputSource(toString(params[0]));
	    returnValue = setupHandlersAndParse(source, params, context);
	}

	return returnValue;
    }

    public void put(String name, ESRunObject value) {
	// Both names still fall through to super.put, so they are stored as ordinary properties as
	// well as cached in fields. The value must implement ESObjectValueInterface, or the cast
	// fails.
	if (name.equals(IGNORE_WHITE_SPACE)) {
	    ignoreWhiteSpace = ((ESObjectValueInterface) value).booleanValue();
	}
	if (name.equals(VALIDATING)) {
	    validating = ((ESObjectValueInterface) value).booleanValue();
	}
	super.put(name, value);
    }

    public void removeHandler(ESRunObject[] params, ContextInterface context) {
	// params[0] is the pattern, and every handler whose pattern equals it is removed.
	if (params.length > 0)
	    watcher.removeHandler(toString(params[0]));
    }

    protected void scriptFunctions() {
	// Binds the script-visible method names to function objects that hold this parser. The
	// addHandler and DOM wrappers pass their arguments straight to the methods of the same names.
	putBuiltIn("addHandler", new AddHandlerFunction(this, 2));
	putBuiltIn("removeHandler", new RemoveHandlerFunction(this, 2));
	putBuiltIn("parseFile", new ParseFileFunction(this, 2));
	putBuiltIn("parseString", new ParseStringFunction(this, 2));
	putBuiltIn("parseURL", new ParseURLFunction(this, 2));
	putBuiltIn("domParseFile", new DomParseFileFunction(this, 2));
	putBuiltIn("domParseString", new DomParseStringFunction(this, 2));
	putBuiltIn("domParseURL", new DomParseURLFunction(this, 2));
    }

    /**
     * Shared by parseFile and parseURL; it works like parseString's body. For example,
     * parseURL(url, "/root/item") stores a single matching item in om directly, and two or more as
     * an array.
     */
    protected boolean setupHandlersAndParse(InputSource source,
	    ESRunObject params[], ContextInterface context) {
	boolean returnValue = false;
	delete(ERROR);
	if (params.length > 0) {
	    try {
		if (params.length > 1)
		    for (int i = 1; i < params.length; i++)
			addBuiltInHandler(toString(params[i]), context);
		returnValue = parse(source, context);
		if (params.length > 1)
		    for (int i = 1; i < params.length; i++)
			watcher.removeHandler(toString(params[i]));
	    } catch (Exception e) {
		addToError(e, context);
	    }
	}
	return returnValue;

    }

    /**
     * Acts as both SAX content handler and error handler. Element events are handled by
     * BasicParser with the watcher as handler finder, document events go to the root loader, and
     * every reported problem is appended to the parser's error property.
     */
    static class SimpleParser extends BasicParser {
	XMLParserObject parser;

	boolean hadError;

	ExtendedElementHandlerInterface startHandler;

	ContextInterface context;

	public SimpleParser(XMLParserObject outer, XMLParserObject parser,
		ElementHandlerFinder finder,
		ExtendedElementHandlerInterface start, ContextInterface context) {
	    super(finder, start);
	    this.parser = parser;
	    this.startHandler = start;
	    this.context = context;
	    this.hadError = false;
	}

	public void endDocument() throws SAXException {
	    startHandler.endDocument();
	}

	/**
	 * Returns normally instead of throwing, so the reader can go on after a recoverable error
	 * while hadError still marks the parse as failed.
	 */
	public void error(SAXParseException e) {
	    parser.addToError(" Error: " + e.toString(), context);
	    hadError = true;
	}

	public void fatalError(SAXParseException e) {
	    parser.addToError(" Fatal error: " + e.toString(), context);
	    hadError = true;
	}

	public boolean hadError() {
	    return hadError;
	}

	public void startDocument() throws SAXException {
	    startHandler.startDocument();
	}

	/**
	 * Warnings are treated like errors: they are recorded and make parse return false.
	 */
	public void warning(SAXParseException e) {
	    parser.addToError(" Warning: " + e.toString(), context);
	    hadError = true;
	}
    }

    /**
     * Adds document start and end events to the per-element handler contract so the root loader
     * can pass them to the watcher.
     */
    interface ExtendedElementHandlerInterface extends ElementHandlerInterface {

	void endDocument();

	void startDocument();

    }

    /**
     * Loads the variable for a node as a tree.
     */

    class VarLoader implements ExtendedElementHandlerInterface {
	/**
	 * The ES object built for this element. Its text becomes the string value, its attributes the
	 * attribute set, and its child elements properties named by tag.
	 */
	ESRunObject var;

	String name;

	/**
	 * Text gathered only while some match is open. Null means nothing was gathered, and the
	 * element then gets an empty string.
	 */
	StringBuffer value;

	NodeChangeWatcher watcher;

	boolean ignoreWhiteSpace;

	ContextInterface context;

	public VarLoader(NodeChangeWatcher watcher, boolean ignoreWhiteSpace,
		ContextInterface context) {
	    SetWatcher(watcher);
	    this.context = context;
	    var = new ESObject("", context);
	}

	/**
	 * Created by NodeChangeWatcher.getHandler for each start tag, using the whitespace setting and
	 * context current at that moment.
	 */
	public VarLoader(String elementName, Attributes attributes,
		boolean ignoreWhiteSpace, NodeChangeWatcher watcher,
		ContextInterface context) {
	    name = elementName;
	    this.ignoreWhiteSpace = ignoreWhiteSpace;

	    int nAttr = attributes.getLength();
	    this.context = context;
	    var = new ESObject("", context);
	    if (nAttr > 0) {
		// Each attribute is stored under its qualified name as a string on a context-created
		// holder, which is then attached to var. Elements without attributes get no attribute set.
		ESRunObject nodeAttrs = context.newNumericPrimitive(nAttr);
		for (int a = 0; a < nAttr; a++) {
		    ((ESRoot) nodeAttrs).put(attributes.getQName(a), context
			    .newStringPrimitive(attributes.getValue(a)));
		}
		((ESAttributeAccessInterface) var).setAttributes(nodeAttrs);
	    }
	    SetWatcher(watcher);
	}

	public void SetWatcher(NodeChangeWatcher value) {
	    watcher = value;
	}

	public boolean characters(char[] ch, int start, int length) {
	    // Characters are kept only while collect() is true, so text outside every match is
	    // dropped. Content delivered in several chunks is appended in order.
	    if (watcher.collect()) {
		if (value == null)
		    value = new StringBuffer();
		value.append(ch, start, length);
	    }
	    return true;
	}

	public void endDocument() {
	    watcher.endDoc(var);
	}

	public boolean endElement(String elementName) {
	    // The text is set before watcher.end, so a callback that fires for this end tag sees the
	    // complete value. Conversion failures are ignored.
	    if (value != null) {
		String text = value.toString();
		if (ignoreWhiteSpace)
		    text = text.trim();
		try {
		    ((ESObjectValueInterface) var).setStringValue(text);
		} catch (ESConversionException e) {
		}
	    } else {
		try {
		    ((ESObjectValueInterface) var)
			    .setStringValue(new String());
		} catch (ESConversionException e) {
		}

	    }
	    watcher.end(elementName, var);
	    // Computed after the watcher has processed the end, so it reflects the open-match count
	    // after any match that just closed.
	    return watcher.collect();
	}

	/**
	 * Attaches a finished child under its tag name. The first child with a tag is stored directly,
	 * the second turns the entry into a two-element array, and later ones are appended; three b
	 * children give b = [b1, b2, b3].
	 */
	public void endOfChildElement(String tag, Object handler) {
	    ESRunObject childNode = ((VarLoader) handler).getNode();
	    try {
		ESRunObject prevVal = ((ESObjectAccessInterface) var).get(tag);
		if (prevVal instanceof ESArrayAccessInterface) {
		    ESArrayAccessInterface array = (ESArrayAccessInterface) prevVal;
		    array.put(array.getLength(), childNode);
		} else {
		    ESArrayAccessInterface newArray = context.newArray(2);
		    newArray.put(0, prevVal);
		    newArray.put(1, childNode);
		    ((ESObjectAccessInterface) var).put(tag, newArray);
		}
	    } catch (NoSuchFieldException e) {
		((ESObjectAccessInterface) var).put(tag, childNode);
	    }
	}

	public ESRunObject getNode() {
	    return var;
	}

	public boolean ignorableWhitespace(char[] ch, int start, int length) {
	    // Ignorable whitespace is always discarded.
	    return true;

	}

	public void setNode(ESRunObject var) {
	    this.var = var;

	}

	public void startDocument() {
	    watcher.startDoc();
	}

	public boolean startElement(String elementName, Attributes attributes) {
	    // The watcher sees the start before the flag is computed, so an element that opens a match
	    // can already report collect() as true. The method returns the inverse of that state.
	    watcher.start(elementName, attributes);
	    return !watcher.collect();
	}
    }

    /**
     * Binds one XPath pattern to a function. The parsed state machine receives every element event
     * and reports matches back through this listener: a match start raises the watcher's count,
     * and a match end calls the function and then lowers the count.
     */
    class Callback implements XPathEventInterface {
	String ourPattern;

	ESCallInterface function;

	SimpleXPathStateMachine xpath;

	ESRunObject[] params;

	NodeChangeWatcher watcher;

	ESRunObject[] additionalParams;

	ContextInterface context;

	public Callback(String pattern, ESCallInterface function,
		NodeChangeWatcher watcher, ESRunObject[] params,
		ContextInterface context) throws XPathParseException {
	    ourPattern = pattern;
	    // Parsing happens here, so a bad pattern throws XPathParseException before the callback is
	    // added to the watcher.
	    xpath = SimpleXPathStateMachine.Parse(pattern);
	    xpath.addEventListener(this);
	    this.function = function;
	    this.watcher = watcher;
	    additionalParams = params;
	    this.context = context;
	}

	public void endDoc() {
	    xpath.endDocument();
	}

	public void endElement(String name) {
	    xpath.endElement(name);
	}

	public void endOfMatchFound() {
	    // The function runs before the count drops. Its node is the one the watcher recorded for
	    // the element or document that just ended.
	    watcher.callExecute(this);
	    watcher.collectEnd();
	}

	public void endOfStartMatch() {
	    // NOP

	}

	public ESRunObject execute(ContextInterface context, ESRunObject[] params) {
	    ESRunObject cbParams[];
	    // The watcher's params come first, followed by the extra arguments, e.g. [node, parser]
	    // plus [x, y] gives f(node, parser, x, y). With no extra arguments the given array is
	    // passed on unchanged.
	    if (additionalParams.length > 0) {
		cbParams = new ESRunObject[params.length
			+ additionalParams.length];
		for (int i = 0; i < params.length; i++)
		    cbParams[i] = params[i];
		for (int i = 0; i < additionalParams.length; i++)
		    cbParams[params.length + i] = additionalParams[i];
	    } else
		cbParams = params;
	    return function.call(cbParams, context);
	}

	public void matchFound() {
	    watcher.collectStart();
	}

	public boolean patternMatches(String pattern) {
	    // Exact string equality; removeHandler uses it.
	    return pattern.equals(ourPattern);
	}

	public void reset() {
	    // Called by the watcher before each parse so no match state carries over.
	    xpath.reset();
	}

	public void startDoc() {
	    xpath.startDocument();
	}

	public void startElement(String name, Attributes attributes) {
	    xpath.startElement(name, attributes);
	}

	public void startMatch() {
	    // NOP
	}
    }

    /**
     * Built-in function for temporary patterns. It appends its first argument, the matched node,
     * to the parser's om property, storing one match directly and switching to an array from the
     * second match on. It always returns an empty object.
     */
    class Collector implements ESCallInterface {
	XMLParserObject parser;

	public Collector(XMLParserObject parser) {
	    this.parser = parser;
	}

	public void accept(ESRunObjectVisitorInterface vistor) {
	}

	public ESRunObject call(ESRunObject values[], ContextInterface context) {
	    if (values.length > 0) {
		ESRunObject value = values[0];
		try {
		    ESRunObject prevVal = parser.get(OM);
		    if (prevVal instanceof ESArrayAccessInterface) {
			ESArrayAccessInterface array = (ESArrayAccessInterface) prevVal;
			array.put(array.getLength(), value);
		    } else {
			ESArrayAccessInterface newArray = context.newArray(2);
			newArray.put(0, prevVal);
			newArray.put(1, value);
			parser.put(OM, newArray);
		    }
		} catch (NoSuchFieldException e) {
		    parser.put(OM, value);
		}
	    }
	    return new ESObject(context);
	}

	public String getReferencedName() {
	    return new String();
	}
    }

    /**
     * A NodeChangeWatcher is an implementation of ElementHandlerFinder and is
     * how we watch the parser and pull out the XPath matches.
     * 
     */
    class NodeChangeWatcher implements ElementHandlerFinder {
	/**
	 * Handlers in registration order; each element and document event is sent to all of them.
	 */
	Vector callbacks = new Vector();

	XMLParserObject parser;

	/**
	 * Node last passed to end or endDoc; callExecute gives it to functions as their first
	 * argument.
	 */
	ESRunObject callbackNode;

	/**
	 * Number of matches currently open across all callbacks. Text and children are gathered while
	 * it is above zero, so overlapping or nested matches keep collection on until the last one
	 * closes.
	 */
	int collectCount = 0;

	boolean ignoreWhiteSpace;

	/**
	 * Set by parse before each run. It is used for every callback call and for each new VarLoader.
	 */
	ContextInterface context;

	public NodeChangeWatcher(XMLParserObject parser) {
	    this.parser = parser;
	    ignoreWhiteSpace = true;
	}

	public void addHandler(String pattern, ESCallInterface function,
		ESRunObject[] params, ContextInterface context)
		throws XPathParseException {
	    callbacks.addElement(new Callback(pattern, function, this, params,
		    context));

	}

	public void callExecute(Callback callback) {
	    // Every function receives the node and this parser object, followed by its own extra
	    // arguments.
	    ESRunObject params[] = new ESRunObject[] { callbackNode, parser };
	    callback.execute(context, params);
	}

	public boolean collect() {
	    return collectCount > 0;
	}

	public void collectEnd() {
	    collectCount--;

	}

	public void collectStart() {
	    collectCount++;

	}

	public void end(String elementName, ESRunObject node) {
	    callbackNode = node;
	    // Iterates over a copy, so a function that adds or removes handlers during dispatch does
	    // not disturb the current loop.
	    Object handlers[] = callbacks.toArray();
	    for (int i = 0; i < handlers.length; i++)
		((Callback) handlers[i]).endElement(elementName);
	}

	public void endDoc(ESRunObject node) {
	    callbackNode = node;
	    Object handlers[] = callbacks.toArray();
	    for (int i = 0; i < handlers.length; i++)
		((Callback) handlers[i]).endDoc();
	}

	public ElementHandlerInterface getHandler(String elementName,
		Attributes attributes) {
	    return new VarLoader(elementName, attributes, ignoreWhiteSpace,
		    this, context);
	}

	public boolean hasCallbacks() {
	    return callbacks.size() > 0;
	}

	public void removeHandler(String name) {
	    // Every handler with an equal pattern is removed, duplicates included.
	    for (int i = 0; i < callbacks.size(); i++) {
		Callback callback = (Callback) callbacks.elementAt(i);
		if (callback.patternMatches(name)) {
		    callbacks.removeElementAt(i);
		    // the next element has moved into this slot
		    i--;
		}
	    }
	}

	public void reset() {
	    int cCount = callbacks.size();
	    // Resets each state machine and the open-match count, so a new parse starts with no match
	    // in progress.
	    for (int i = 0; i < cCount; i++) {
		Callback callback = (Callback) callbacks.elementAt(i);
		callback.reset();
	    }
	    collectCount = 0;
	}

	public void setContext(ContextInterface context) {
	    this.context = context;
	}

	public void setIgnoreWhiteSpace(boolean value) {
	    ignoreWhiteSpace = value;

	}

	public void start(String elementName, Attributes attributes) {
	    Object handlers[] = callbacks.toArray();
	    for (int i = 0; i < handlers.length; i++)
		((Callback) handlers[i]).startElement(elementName, attributes);
	}

	public void startDoc() {
	    Object handlers[] = callbacks.toArray();
	    for (int i = 0; i < handlers.length; i++)
		((Callback) handlers[i]).startDoc();
	}

    }
}
