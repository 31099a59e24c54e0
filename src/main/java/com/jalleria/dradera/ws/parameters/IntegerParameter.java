/*
 * Holds a web-service parameter whose value is kept as a BigInteger, and moves it between XML
 * forms. It describes itself as an xsd:integer part or element in RPC or document-style WSDL,
 * reads its value from the matching child of an incoming function element, and writes it back as a
 * typed child of a SOAP response. Every value goes through setValue, which turns strings into
 * BigInteger and rejects other types, so rendering can rely on the stored value being a BigInteger
 * or null.
 */
package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.servlet.WebServiceIdentificationException;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;
import com.jalleria.dradera.ws.servlet.wsdl.Occurs;
import com.jalleria.dradera.ws.utils.XMLUtils;

import java.math.BigInteger;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parameter representing an Integer.
 */
public class IntegerParameter extends ValueParameter {

	public IntegerParameter(String name, String alias, String description,
			Bounds bounds, Object value, boolean nillable) throws ParameterValueException {
		// The base constructor sets nillable first and then calls setValue, which dispatches to
		// the override below, so a value of "42" is stored as BigInteger 42 and a non-numeric
		// string makes construction fail.
		super(name, alias, description, bounds, "integer", value, nillable);
		
	}

	public IntegerParameter(String name, String alias, String description,
			Bounds bounds) {
		// Value starts null and nillable keeps its base default of true.
		super(name, alias, description, bounds, "integer");
	}

	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.Parameter#renderIntoRPCWSDL(javax.wsdl.Definition, javax.wsdl.Message, org.w3c.dom.Element, java.lang.String)
	 */
	public void renderIntoRPCWSDL(Definition definition, Message message,
			Element schemaElement, String functionAlias)
		throws WsdlCreationException {
		Part part = definition.createPart();
		part.setName(getAlias());
		// The part's type is the XML Schema built-in type named by soapType, here integer.
		QName qName = new QName("http://www.w3.org/2001/XMLSchema", soapType);
		part.setTypeName(qName);
		message.addPart(part);
	}

	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.Parameter#renderIntoDocumentWSDL(org.w3c.dom.Element, org.w3c.dom.Element, java.lang.String, com.jalleria.dradera.ws.servlet.wsdl.Occurs)
	 */
	public void renderIntoDocumentWSDL(Element sequence, Element schemaElement,
			String functionAlias, Occurs occurs) throws WsdlCreationException {
		Element param = sequence.getOwnerDocument().createElement("element");
		
		param.setAttribute("name", getAlias());
		param.setAttribute("type", new StringBuffer("xsd:").append(soapType).toString());
		param.setAttribute("nillable", new StringBuffer().append(isNillable()).toString());
		if (occurs != null) {
			param.setAttribute("minOccurs", new StringBuffer().append(occurs.getMinOccurs()).toString());
			// A maxOccurs of -1 means no upper limit, so min 0 and max -1 give minOccurs="0"
			// maxOccurs="unbounded".
			param.setAttribute("maxOccurs", occurs.getMaxOccurs() == -1 ? "unbounded" : new StringBuffer().append(occurs.getMaxOccurs()).toString());
		}
		sequence.appendChild(param);
	}

	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ValueParameter#populateFromXML(org.w3c.dom.Node)
	 */
	public void populateFromXML(Node functionNode)
			throws WebServiceIdentificationException, ParameterValueException {
		
		Element[] elements = XMLUtils.getChildElementsByTagName(functionNode, getAlias());
		// Zero or several matching children both reject the request; a repeated parameter reports
		// "had 2 entry".
		if (elements.length != 1) {
			throw new WebServiceIdentificationException(
					new StringBuffer().append("Parameter ").append(getAlias()).append(" had ").append(elements.length).append(" entry in the message part.  Expecting 1.").toString());
		}
		String nil = elements[0].getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
		// xsi:nil is matched case-insensitively, so "TRUE" also clears the value, and for a
		// non-nillable parameter the null is refused by the base setter.
		if (nil != null && nil.equalsIgnoreCase("true")) {
			this.setValue(null);
		}
		else {
			String stringVal = XMLUtils.getNodeValue(elements[0]);
			// An empty element is read as zero rather than rejected, so an empty count element
			// yields BigInteger 0.
			if (stringVal == null || stringVal.length() == 0) {
				stringVal = "0";
			}
			setValue(stringVal);
		}
		
		
	}

	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ValueParameter#renderIntoSoap(javax.xml.soap.SOAPEnvelope, javax.xml.soap.SOAPElement)
	 */
	public void renderIntoSoap(SOAPEnvelope se, SOAPElement functionResponse) throws SOAPException {
		SOAPElement element = functionResponse.addChildElement(getAlias());
		element.addAttribute(se.createName("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "xsd:integer");
		if (getValue() == null) {
			if (isNillable()) {
				element.addAttribute(se.createName("nil", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "true");
			}
			else {
				throw new SOAPException("Cannot render non-nillable parameter into SOAP if it is null");
			}
		}
		else {
			// The cast holds because setValue only stores a BigInteger or null.
			element.addTextNode(new StringBuffer().append((BigInteger)getValue()).toString());
		}

	}

	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.Parameter#clone()
	 */
	public Object clone() {
		try {
			IntegerParameter ret = new IntegerParameter(getName(), getAlias(), getDescription(), getBounds());
			// Copied explicitly because the four-argument constructor leaves nillable at true.
			ret.setNillable(isNillable());
			// A null value is skipped, so setValue(null) is never called and the clone's value
			// stays null.
			if (getValue() != null) {
				ret.setValue(getValue());
			}
			return ret;
		} catch (ParameterValueException e) {
			// The caller receives null rather than an exception when copying the value fails.
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ValueParameter#setValue(java.lang.Object)
	 */
	public void setValue(Object value) throws ParameterValueException {

		if (value == null) {
			super.setValue(null);
		}
		else {
			// The string is parsed as a signed base-10 number; surrounding spaces, as in " 7",
			// make BigInteger reject it.
			if (value instanceof String) {
				try {
					super.setValue(new BigInteger((String)value));
				}
				catch(NumberFormatException e) {
					throw new ParameterValueException(new StringBuffer().append("Integer Parameters must have integer values (").append(value).append(")").toString());
				}
			}
			else if (value instanceof BigInteger) {
				super.setValue(value);
			}
			else {
				// Any other type, including Integer or Long, is rejected rather than converted.
				throw new ParameterValueException(new StringBuffer().append("Integer Parameters must have integer values (").append(value).append(")").toString());
			}
		}
		
	}

}
