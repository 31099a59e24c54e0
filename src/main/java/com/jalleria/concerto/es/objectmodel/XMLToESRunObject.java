package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.esarray.ArrayObject;
import com.jalleria.concerto.xml.utils.XMLParserFactory;
import com.dradera.utils.passert.Assert;

import java.io.Reader;
import java.io.StringReader;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * SAX handler that fills an ESRunObject from XML. Each VAR, FIELDS, ARRAY or ATTRIBUTES element
 * pushes a handler on elementsStack. The top handler sees every event first and pops itself at its
 * own closing tag. Element names are matched case-sensitively, attribute names case-insensitively.
 */
public class XMLToESRunObject implements ContentHandler, ErrorHandler {

	/**
	 * Builds an ArrayObject. Child VARs are put into it under their name or index, and at the
	 * closing tag the array is added to the enclosing handler under this element's name.
	 */
	class ARRAY implements ElementHandler {
		ArrayObject array;

		String name;

		int size;

		StringBuffer value;

		ElementHandler previous;

		public ARRAY(ElementHandler prev, Attributes atts) {

			// A later name attribute overrides an earlier one. A size that is missing or not an
			// integer leaves the size at 0.
			for (int i = 0; i < atts.getLength(); i++) {
				String att = atts.getQName(i);

				if (att.equalsIgnoreCase("name")) {
					name = atts.getValue(i);
				} else if (att.equalsIgnoreCase("size")) {
					try {
						this.size = Integer.parseInt(atts.getValue(i));
					} catch (NumberFormatException ex) {
						this.size = 0;
					}
				}
			}

			previous = prev;

			// The size is passed when the array is created, before any child VAR is put into it.
			array = new ArrayObject(context.getPrototype("Array"), size, context);
		}

		public void addProperty(String name, ESRunObject obj) {
			array.put(name, obj);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #characters(char[], int, int)
		 */
		public boolean characters(char[] arg0, int arg1, int arg2) {
			// Text is collected only once a NAME child has started; text elsewhere in the array is
			// dropped.
			if (value != null) {
				value.append(arg0, arg1, arg2);
			}

			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #endElement(java.lang.String)
		 */
		public boolean endElement(String arg0) {
			boolean ret = false;

			if (arg0.equals("ARRAY")) {
				if (elementsStack.peekElement() == this) {

					if (previous != null) {
						previous.addProperty(name, array);
					}
					elementsStack.popElement();

					ret = true;
				}
			} else if (arg0.equals("NAME")) {
				// A NAME child overrides the name attribute as the key used in the enclosing
				// handler.
				name = value.toString();

				ret = true;
			}

			return ret;
		}

		public boolean ignorableWhitespace(char[] arg0, int arg1, int arg2) {
			return false;
		}

		public boolean startElement(String arg0, Attributes arg1) {
			if (arg0.equals("NAME")) {
				value = new StringBuffer();
				return true;
			}

			return false;
		}
	}

	/**
	 * Handler for one open element. The outer class uses only startElement's result: false lets it
	 * push a new handler for the tag. The results of the other methods are ignored.
	 */
	interface ElementHandler {
		public void addProperty(String property, ESRunObject obj);

		public boolean characters(char[] arg0, int arg1, int arg2);

		public boolean endElement(String arg0);

		public boolean ignorableWhitespace(char[] arg0, int arg1, int arg2);

		public boolean startElement(String arg0, Attributes arg1);
	}

	/**
	 * Collects child VARs into a fresh ESObject, so they never become properties of the enclosing
	 * VAR.
	 */
	class ATTRIBUTES implements ElementHandler {

		ElementHandler previous;

		ESRunObject attributes;

		public ATTRIBUTES(ElementHandler prev, Attributes atts) {
			previous = prev;

			attributes = new ESObject(context);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #addProperty(java.lang.String,
		 * com.jalleria.concerto.es.compiler.ESRunObject)
		 */
		public void addProperty(String arg0, ESRunObject arg1) {
			((ESObjectValueInterface) attributes).put(arg0, arg1);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #characters(char[], int, int)
		 */
		public boolean characters(char[] arg0, int arg1, int arg2) {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #endElement(java.lang.String)
		 */
		public boolean endElement(String arg0) {
			boolean ret = false;

			if (arg0.equals("ATTRIBUTES")) {
				if (elementsStack.peekElement() == this) {
					elementsStack.popElement();

					// Add this to the VAR that started it all
					if (previous instanceof VAR) {
						// The attributes are kept only when the enclosing handler is a VAR whose
						// object is an ESRoot; otherwise they are discarded.
						ESRunObject var = ((VAR) previous).getVar();

						if (var instanceof ESRoot) {
							((ESRoot) var).setAttributes(attributes);
						}
					}

					ret = true;
				}
			}

			return ret;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #ignorableWhitespace(char[], int, int)
		 */
		public boolean ignorableWhitespace(char[] arg0, int arg1, int arg2) {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #startElement(java.lang.String, org.xml.sax.Attributes)
		 */
		public boolean startElement(String arg0, Attributes arg1) {
			return false;
		}
	}

	/**
	 * Grouping element: child VARs are passed straight to the enclosing handler, so they land on
	 * the surrounding VAR or ARRAY. Its previous is never null, because the first element on the
	 * stack is always a VAR.
	 */
	class FIELDS implements ElementHandler {

		ElementHandler previous;

		public FIELDS(ElementHandler prev, Attributes atts) {
			previous = prev;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #addProperty(java.lang.String,
		 * com.jalleria.concerto.es.compiler.ESRunObject)
		 */
		public void addProperty(String arg0, ESRunObject arg1) {
			previous.addProperty(arg0, arg1);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #characters(char[], int, int)
		 */
		public boolean characters(char[] arg0, int arg1, int arg2) {
			return false;
		}

		public boolean endElement(String arg0) {
			boolean ret = false;

			if (arg0.equals("FIELDS")) {
				if (elementsStack.peekElement() == this) {
					elementsStack.popElement();

					ret = true;
				}
			}

			return ret;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #ignorableWhitespace(char[], int, int)
		 */
		public boolean ignorableWhitespace(char[] arg0, int arg1, int arg2) {
			return false;
		}

		public boolean startElement(String arg0, Attributes arg1) {
			return false;
		}
	}

	/**
	 * Raw Stack narrowed to ElementHandler by casts; anything else pushed would fail at
	 * peekElement.
	 */
	static class ElementsStack extends Stack {
		private final XMLToESRunObject outer;

		public ElementsStack(XMLToESRunObject outer) {
			this.outer = outer;
		}

		public ElementHandler peekElement() {
			return (ElementHandler) super.peek();
		}

		public ElementHandler popElement() {
			return (ElementHandler) super.pop();
		}

		public void push(ElementHandler handler) {
			super.push(handler);
		}
	}

	// Represents a VAR (ESRunObject) being created
	class VAR implements ElementHandler {
		String name, type, objectType;

		ESRunObject var;

		StringBuffer value;

		ElementHandler previous;

		/**
		 * Root handler. It fills the caller's object in place and, with no previous, is never
		 * added to anything when it closes.
		 */
		public VAR(ESRunObject parent, Attributes atts) {
			name = type = objectType = "";
			var = parent;

			previous = null;
			decodeAttributes(atts);
		}

		/**
		 * VAR constructor
		 * 
		 * @param prev the var that is calling this
		 * @param atts the special attributes
		 */
		public VAR(ElementHandler prev, Attributes atts) {
			super();

			name = type = objectType = "";

			// A nested VAR builds a new ESObject, which is added to the enclosing handler under
			// name when the VAR element closes.
			var = new ESObject(context);

			previous = prev;
			decodeAttributes(atts);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #addProperty(java.lang.String,
		 * com.jalleria.concerto.es.compiler.ESRunObject)
		 */
		public void addProperty(String property, ESRunObject obj) {
			((ESObjectValueInterface) var).put(property, obj);
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #characters(char[], int, int)
		 */
		public boolean characters(char[] arg0, int arg1, int arg2) {
			if (value != null) {
				value.append(arg0, arg1, arg2);
			}

			return true;
		}

		public void decodeAttributes(Attributes atts) {
			for (int i = 0; i < atts.getLength(); i++) {
				String att = atts.getQName(i);

				// name and index both set the key, and whichever comes last wins. Missing
				// attributes keep the empty strings set by the constructor.
				if (att.equalsIgnoreCase("name") || att.equalsIgnoreCase("index")) {
					name = atts.getValue(i);
				} else if (att.equalsIgnoreCase("type")) {
					type = atts.getValue(i);
				} else if (att.equalsIgnoreCase("objectType")) {
					objectType = atts.getValue(i);
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #endElement(java.lang.String)
		 */
		public boolean endElement(String arg0) {
			boolean ret = false;

			if (arg0.equals("VALUE")) {
				if (value != null) {

					// The type attribute picks the setter; an UNDEFINED or unknown type leaves the
					// object unchanged. Conversion failures are swallowed, so malformed text such
					// as "1,5" also leaves it unchanged.
					if (type.equals("NUMERIC")) {
						try {
							((ESObjectValueInterface) var).setDoubleValue(new Double(value.toString()));
						} catch (NumberFormatException ex) {} catch (ESConversionException ex) {}
					} else if (type.equals("BOOLEAN")) {
						// new Boolean gives true only for "true" in any letter case; any other
						// text, such as "yes" or "1", gives false.
						try {
							((ESObjectValueInterface) var).setBooleanValue(new Boolean(value.toString()));
						} catch (ESConversionException ex) {}
					} else if (type.equals("STRING")) {
						try {
							((ESObjectValueInterface) var).setStringValue(value.toString());
						} catch (ESConversionException ex) {}
					} else if (type.equals("OBJECT")) {
						// OBJECT applies the same conversions, chosen by objectType instead of
						// type.
						if (objectType.equals("NUMERIC")) {
							try {
								((ESObjectValueInterface) var).setDoubleValue(new Double(value.toString()));
							} catch (NumberFormatException ex) {} catch (ESConversionException ex) {}
						} else if (objectType.equals("BOOLEAN")) {
							try {
								((ESObjectValueInterface) var).setBooleanValue(new Boolean(value.toString()));
							} catch (ESConversionException ex) {}
						} else if (objectType.equals("STRING")) {
							try {
								((ESObjectValueInterface) var).setStringValue(value.toString());
							} catch (ESConversionException ex) {}
						}
					} else if (type.equals("UNDEFINED")) {
						// Do nothing
					}

					// Clearing the buffer stops text after VALUE from being appended to it.
					value = null;
				}

				ret = true;
			} else if (arg0.equals("NAME")) {
				// NAME overrides the name or index attribute as the key used when this VAR is
				// added.
				name = value.toString();

				ret = true;
			} else if (arg0.equals("VAR")) {
				if (elementsStack.peekElement() == this) {
					if (previous != null) {
						previous.addProperty(name, var);
					}
					elementsStack.popElement();

					ret = true;
				}
			}

			return ret;
		}

		public ESRunObject getVar() {
			return var;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #ignorableWhitespace(char[], int, int)
		 */
		public boolean ignorableWhitespace(char[] arg0, int arg1, int arg2) {
			// Unlike ARRAY, whitespace is kept here, so a VALUE made only of spaces stays spaces.
			if (value != null) {
				value.append(arg0, arg1, arg2);
			}

			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * com.jalleria.concerto.es.objectmodel.XMLToESRunObject.ElementHandler
		 * #startElement(java.lang.String, org.xml.sax.Attributes)
		 */
		public boolean startElement(String arg0, Attributes arg1) {
			// NAME and VALUE are consumed here, so they never reach the outer class and never push
			// a handler.
			if (arg0.equals("VALUE")) {
				value = new StringBuffer();
				return true;
			} else if (arg0.equals("NAME")) {
				value = new StringBuffer();
				return true;
			}

			return false;
		}
	}

	static final public String EMPTY = "";

	protected ESRunObject buildVar;

	/**
	 * Exists only while fill runs; the handler callbacks depend on it.
	 */
	protected ElementsStack elementsStack;

	protected Reader reader;

	protected ContextInterface context;

	public XMLToESRunObject(Reader r, ContextInterface context) {
		reader = r;
		this.context = context;
	}

	/**
	 * Constructs a XMLToESRunObject class
	 * 
	 * @param s String read from an environment XML.
	 * @param context global context for ESRunObject related actions.
	 */
	public XMLToESRunObject(String s, ContextInterface context) {
		reader = new StringReader(s);
		this.context = context;
	}

	/**
	 * Receive notification of character data inside an element.
	 * 
	 * @param ch The characters.
	 * @param start The start position in the character array.
	 * @param end The number of characters to use from the character array.
	 * @see org.xml.sax.ContentHandler#characters
	 */
	@Override
	public void characters(char[] ch, int start, int end) throws SAXException {
		// Only the top handler receives the text, so text between child elements goes to the
		// enclosing handler.
		elementsStack.peekElement().characters(ch, start, end);
	}

	/**
	 * Receive notification of the end of a document.
	 * 
	 * @see org.xml.sax.ContentHandler#endDocument
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element ha
	 *        s no Namespace URI or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if Nam
	 *        espace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the empty string if qualif
	 *        ied names are not available.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Tell the current handler to tidy up and finish
		elementsStack.peekElement().endElement(qName);
	}

	/**
	 * Receive notification of the end of a Namespace mapping.
	 * 
	 * @param prefix The Namespace prefix being declared.
	 * @see org.xml.sax.ContentHandler#endPrefixMapping
	 */
	@Override
	public void endPrefixMapping(String prefix) {
	}

	/**
	 * Receive notification of a recoverable error.
	 * 
	 * @param exception The warning information encoded as an exception.
	 * @see org.xml.sax.ErrorHandler#error
	 * @see org.xml.sax.SAXParseException
	 */
	@Override
	public void error(SAXParseException exception) {
		// The exception is not rethrown from this method.
		Assert.Error(this, "error", new StringBuffer("Unexpected call to sax error(), Exception message = ").append(
				exception.toString()).toString());
	}

	/**
	 * Report a fatal XML parsing error.
	 * 
	 * @param exception The error information encoded as an exception.
	 * @see org.xml.sax.ErrorHandler#fatalError
	 * @see org.xml.sax.SAXParseException
	 */
	@Override
	public void fatalError(SAXParseException exception) {
		Assert.Error(this, "fatalError", new StringBuffer("Unexpected call to sax fatalError(), Exception message = ").append(
				exception.toString()).toString());
	}

	/**
	 * Parses the whole input into run. The root element is applied to run itself, whatever its
	 * tag. Any exception is printed and swallowed, so run may be left partly filled.
	 */
	public void fill(ESRunObject run) {
		buildVar = run;

		try {
			// Get an instance of the parser
			XMLReader xmlReader = XMLParserFactory.GetNonValidatingSAXParser().getXMLReader();

			// Keep external entities out of the parsed document
			try {
				// External entities are turned off where supported. A parser without these
				// features still parses, with its own defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ex) {
				// Parser does not support these features
			}

			// Turn the input stream into a InputSource
			InputSource inputSource = new InputSource(reader);

			// Create the stack
			elementsStack = new ElementsStack(this);

			// Set the various document handlers on current object
			xmlReader.setContentHandler(this);
			xmlReader.setErrorHandler(this);

			// And all we have to do is parse
			xmlReader.parse(inputSource);

			// We should be finished so just tidy up
			elementsStack = null;
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Receive notification of ignorable whitespace in element content.
	 * 
	 * @param ch The characters.
	 * @param start The start position in the character array.
	 * @param end The number of characters to use from the character array.
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace
	 */
	@Override
	public void ignorableWhitespace(char[] ch, int start, int end) throws SAXException {
		elementsStack.peekElement().ignorableWhitespace(ch, start, end);
	}

	/**
	 * Receive notification of a processing instruction.
	 * 
	 * @param target The processing instruction target.
	 * @param data The processing instruction data, or null if none was supplied.
	 * @see org.xml.sax.ContentHandler#processingInstruction
	 */
	@Override
	public void processingInstruction(String target, String data) throws SAXException {
	}

	/**
	 * Receive an object for locating the origin of SAX document events.
	 * 
	 * @param locator An object that can return the location of any SAX document e
	 *        vent.
	 * @see org.xml.sax.ContentHandler#setDocumentLocator
	 */
	@Override
	public void setDocumentLocator(Locator locator) {
	}

	/**
	 * Receive notification of a skipped entity.
	 * 
	 * @param name The name of the skipped entity.
	 */
	@Override
	public void skippedEntity(String name) {
	}

	/**
	 * Receive notification of the beginning of a document.
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument
	 */
	@Override
	public void startDocument() throws SAXException {
	}

	/**
	 * Receive notification of the beginning of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element ha
	 *        s no Namespace URI or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or the empty string if Nam
	 *        espace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the empty string if qualif
	 *        ied names are not available.
	 * @param attributes The attributes attached to the element. If there are no
	 *        attributes, it shall be an empty Attributes object.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
			throws SAXException {
		// The first element of the document, whatever its tag, becomes the root VAR over buildVar.
		if (elementsStack.empty()) {
			// This is our root element so lets make a VAR and push it on the
			// stack
			elementsStack.push(new VAR(buildVar, attributes));
		} else {
			// The top handler gets the first chance at every start tag. Only tags it declines are
			// considered for a new handler.
			if (!elementsStack.peekElement().startElement(qName, attributes)) {

				// Unknown tags push nothing, so their events go to the current top handler.
				if (qName.equals("VAR")) {
					elementsStack.push(new VAR((ElementHandler) elementsStack.peekElement(), attributes));
				} else if (qName.equals("FIELDS")) {
					elementsStack.push(new FIELDS((ElementHandler) elementsStack.peekElement(), attributes));
				} else if (qName.equals("ARRAY")) {
					elementsStack.push(new ARRAY((ElementHandler) elementsStack.peekElement(), attributes));
				} else if (qName.equals("ATTRIBUTES")) {
					elementsStack.push(new ATTRIBUTES((ElementHandler) elementsStack.peekElement(), attributes));
				}
			}
		}
	}

	/**
	 * Receive notification of the beginning of a Namespace mapping.
	 * 
	 * @param prefix The Namespace prefix being declared.
	 * @param uri The Namespace URI the prefix is mapped to.
	 * @see org.xml.sax.ContentHandler#startPrefixMapping
	 */
	@Override
	public void startPrefixMapping(String prefix, String uri) {
	}

	/**
	 * Receive notification of a parser warning.
	 * 
	 * @param exception The warning information encoded as an exception.
	 * @see org.xml.sax.ErrorHandler#warning
	 * @see org.xml.sax.SAXParseException
	 */
	@Override
	public void warning(SAXParseException exception) {
		Assert.Error(this, "warning", new StringBuffer("Unexpected call to sax warning(), Exception message = ").append(
				exception.toString()).toString());
	}
}
