package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.servlet.WebServiceIdentificationException;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;
import com.jalleria.dradera.ws.servlet.wsdl.Occurs;
import com.jalleria.dradera.ws.servlet.wsdl.WSDLBuilderInterface;
import com.jalleria.dradera.ws.utils.XMLUtils;

import java.io.StringReader;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A parameter holding an XML document (org.w3c.dom.Document). Its type in the WSDL is the configured
 * schema (the content of a complexType) or any element.
 */
public class XMLParameter extends ValueParameter {
	/**
	 * Its child nodes become the content of the complexType. When it is null, a sequence holding a
	 * single any element is used instead.
	 */
	private Element schema;

	public XMLParameter(String name, String alias, String description, Bounds bounds) {
		super(name, alias, description, bounds, "XML");
	}

	public void setSchema(Element schema) {
		this.schema = schema;
	}

	/**
	 * Takes a Document, an Element (copied into a new Document) or a String holding a document.
	 */
	public void setValue(Object value) throws ParameterValueException {
		try {
			if (value instanceof String) {
				// A String must hold a whole document, not a fragment, or parsing fails.
				value = builder().parse(new InputSource(new StringReader((String) value)));
			}
			else if (value instanceof Element) {
				// The element is deep-copied into a fresh Document, so the stored value does not
				// stay attached to the request document.
				Document d = builder().newDocument();
				d.appendChild(d.importNode((Element) value, true));
				value = d;
			}
			else if (value != null && !(value instanceof Document)) {
				throw new ParameterValueException("XML Parameters must have XML values (" + value + ")");
			}
		}
		catch (ParameterValueException e) {
			// Rethrown as is so the message above is not wrapped a second time.
			throw e;
		}
		catch (Exception e) {
			throw new ParameterValueException("XML Parameters must have XML values: " + e.getMessage());
		}
		super.setValue(value);
	}

	private static DocumentBuilder builder() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps namespace URIs on parsed and imported content.
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder();
	}

	private Element complexType(Document d) {
		Element ct = d.createElement("complexType");
		if (schema == null) {
			Element seq = d.createElement("sequence");
			// Without minOccurs or maxOccurs, XML Schema allows exactly one element here.
			seq.appendChild(d.createElement("any"));
			ct.appendChild(seq);
		}
		else {
			// Only the children of the schema element are copied; the element itself and its
			// attributes are not.
			for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
				ct.appendChild(d.importNode(n, true));
			}
		}
		return ct;
	}

	public void renderIntoRPCWSDL(Definition definition, Message message, Element schemaElement, String functionAlias) throws WsdlCreationException {
		Element ct = complexType(schemaElement.getOwnerDocument());
		// This type name must match the one built for the part's type below.
		ct.setAttribute("name", functionAlias + initCaps(getAlias()));
		schemaElement.appendChild(ct);
		Part part = definition.createPart();
		part.setName(getAlias());
		part.setTypeName(new QName(WSDLBuilderInterface.TYPES_NS, functionAlias + initCaps(getAlias())));
		message.addPart(part);
	}

	public void renderIntoDocumentWSDL(Element sequence, Element schemaElement, String functionAlias, Occurs occurs) throws WsdlCreationException {
		Element param = sequence.getOwnerDocument().createElement("element");
		param.setAttribute("name", getAlias());
		param.setAttribute("nillable", "" + isNillable());
		if (occurs != null) {
			param.setAttribute("minOccurs", "" + occurs.getMinOccurs());
			param.setAttribute("maxOccurs", occurs.getMaxOccurs() == -1 ? "unbounded" : "" + occurs.getMaxOccurs());
		}
		param.appendChild(complexType(sequence.getOwnerDocument()));
		sequence.appendChild(param);
	}

	public void populateFromXML(Node functionNode) throws WebServiceIdentificationException, ParameterValueException {
		Element[] elements = XMLUtils.getChildElementsByTagName(functionNode, getAlias());
		if (elements.length != 1) {
			throw new WebServiceIdentificationException("Parameter " + getAlias() + " had " + elements.length + " entry in the message part.  Expecting 1.");
		}
		Element content = null;
		// Only the first child element is used; text and later elements are ignored. With no child
		// element the value becomes null even without xsi:nil.
		for (Node n = elements[0].getFirstChild(); n != null && content == null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				content = (Element) n;
			}
		}
		setValue("true".equalsIgnoreCase(elements[0].getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : content);
	}

	public void renderIntoSoap(SOAPEnvelope se, SOAPElement functionResponse) throws SOAPException {
		SOAPElement element = functionResponse.addChildElement(getAlias());
		if (getValue() == null) {
			if (!isNillable()) {
				throw new SOAPException("Cannot render non-nillable parameter into SOAP if it is null");
			}
			element.addAttribute(se.createName("nil", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "true");
		}
		else {
			// The root of the stored document is deep-copied into the response, so the stored
			// Document is left unchanged.
			element.appendChild(element.getOwnerDocument().importNode(((Document) getValue()).getDocumentElement(), true));
		}
	}

	public Object clone() {
		XMLParameter ret = new XMLParameter(getName(), getAlias(), getDescription(), getBounds());
		ret.setNillable(isNillable());
		ret.schema = schema;
		// The value and schema are shared with the copy by reference, and setValue is bypassed.
		ret.value = value;
		return ret;
	}
}
