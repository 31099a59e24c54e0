package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.servlet.WebServiceIdentificationException;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;
import com.jalleria.dradera.ws.servlet.wsdl.Occurs;
import com.jalleria.dradera.ws.utils.XMLUtils;

import java.math.BigDecimal;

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
 * The DecimalParameter is a parameter which holds java Decimal data (BigDecimal).
 */
public class DecimalParameter extends ValueParameter
{
	/** Constructor */
	public DecimalParameter(String name, String alias, String description, Bounds bounds, Object value, boolean nillable)
		throws ParameterValueException
	{
		super(name, alias, description, bounds, "decimal", value, nillable);
	}

	/** Constructor */
	public DecimalParameter(String name, String alias, String description, Bounds bounds)
	{
		super(name, alias, description, bounds, "decimal");
	}

	/**
	 * Render the parameter into the WSDL for RPC-Encoded web services.
	 * <p>
	 * Fills in the appropriate sections of the service interface and type
	 * sections of the WSDL for the parameter when being constructed during the
	 * VDM processing.
	 * 
	 * @param definition the WSDL definition being constructed
	 * @param message the Message element to be used
	 * @param schemaElement the schema element to draw typing information into
	 * @param functionAlias the alias for the function that points to the interface
	 * 
	 * @throws WsdlCreationException thrown if the WSDL cannot be created
	 */
	public void renderIntoRPCWSDL(Definition definition, Message message, Element schemaElement, String functionAlias)
		throws WsdlCreationException
	{
		Part part = definition.createPart();
		part.setName(this.getAlias());
		// The type is qualified with the XML Schema namespace, giving xsd:decimal for this class.
		part.setTypeName(new QName("http://www.w3.org/2001/XMLSchema", this.soapType));
		message.addPart(part);
	}

	/**
	 * Render the parameter into the WSDL for Document-Literal web services.
	 * <p>
	 * Fills in the appropriate sections of the service interface and type
	 * sections of the WSDL for the parameter when being constructed during the
	 * VDM processing.
	 * 
	 * @param sequence the sequence element the parameter's element is added to
	 * @param schemaElement the schema element to draw typing information into
	 * @param functionAlias the alias for the function that points to the interface
	 * @param occurs the occurrence parameters for the parameter
	 * 
	 * @throws WsdlCreationException thrown if the WSDL cannot be created
	 */
	public void renderIntoDocumentWSDL(Element sequence, Element schemaElement, String functionAlias, Occurs occurs)
		throws WsdlCreationException
	{
		Element param = sequence.getOwnerDocument().createElement("element");
		param.setAttribute("name", this.getAlias());
		// The "xsd" prefix must be bound to the XML Schema namespace in the enclosing schema
		// document.
		param.setAttribute("type", "xsd:" + this.soapType);
		param.setAttribute("nillable", "" + this.isNillable());
		if (occurs != null)
		{
			param.setAttribute("minOccurs", "" + occurs.getMinOccurs());
			// A maxOccurs of -1 means no upper limit, so min 0 and max -1 render as minOccurs="0"
			// maxOccurs="unbounded". With no Occurs both attributes are left out.
			param.setAttribute("maxOccurs", occurs.getMaxOccurs() == -1 ? "unbounded" : ("" + occurs.getMaxOccurs()));
		}
		sequence.appendChild(param);
	}

	/**
	 * Populate the parameter from the XML request from a client.
	 * 
	 * @param functionNode the node containing the part for this parameter
	 * 
	 * @throws WebServiceIdentificationException thrown if the XML representation
	 *    of the parameter defined in the request message is invalid
	 * @throws ParameterValueException thrown if the value of the parameter is
	 *    defined in the XML and is invalid with respect to the definition of	
	 * 	  the parameter
	 */
	public void populateFromXML(Node functionNode)
		throws WebServiceIdentificationException, ParameterValueException
	{
		Element[] elements = XMLUtils.getChildElementsByTagName(functionNode, this.getAlias());
		// Exactly one child with the alias is required; a missing or repeated element is rejected.
		if (elements.length != 1)
		{
			throw new WebServiceIdentificationException("Parameter " + this.getAlias() + " had " + elements.length + " entry in the message part.  Expecting 1.");
		}

		String nil = elements[0].getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
		// The match ignores case, so "TRUE" also marks the value as nil; an absent attribute does
		// not.
		if (nil != null && nil.equalsIgnoreCase("true"))
		{
			this.setValue(null);
		}
		else
		{
			String stringVal = XMLUtils.getNodeValue(elements[0]);
			if (stringVal != null && stringVal.length() != 0)
			{
				// Parsed by setValue, which throws for text such as "1,5" or " 2".
				this.setValue(stringVal);
			}
			else
			{
				// An empty or missing text node becomes zero, not null.
				this.setValue("0");
			}
		}	
	}

	/**
	 * Render the parameter into the SOAP response to the client.
	 * 
	 * @param se the SOAP envelope for the response message
	 * @param functionResponse the element where the resturn that represents
	 *    the parameter's value is to be constructed
	 * 
	 * @throws SOAPException thrown if there is a problem constructing the SOAP
	 *    response
	 */
	public void renderIntoSoap(SOAPEnvelope se, SOAPElement functionResponse)
		throws SOAPException
	{
		SOAPElement element = functionResponse.addChildElement(this.getAlias());
		// The xsi:type attribute is written even when the value is then marked nil.
		element.addAttribute(se.createName("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "xsd:decimal");

		if (this.getValue() == null)
		{
			if (this.isNillable())
			{
				element.addAttribute(se.createName("nil", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "true");
			}
			else
			{
				throw new SOAPException("Cannot render non-nillable parameter into SOAP if it is null");
			}
		}
		else
		{
			// The cast holds because setValue stores only BigDecimal. BigDecimal's string form
			// keeps scale and may use exponent notation, so "1.50" renders as 1.50 and "1E+3" as
			// 1E+3.
			element.addTextNode("" + (BigDecimal)this.getValue());
		}
	}
	
	/**
	 * Clone the parameter - create an independent copy of the parameter.
	 * 
	 * @return a complete copy of the parameter
	 */
	public Object clone()
	{
		try
		{
			DecimalParameter ret = new DecimalParameter(this.getName(), this.getAlias(), this.getDescription(), this.getBounds());
			ret.setNillable(this.isNillable());
			if (this.getValue() != null)
			{
				ret.setValue(this.getValue());
			}
			return ret;
		}
		catch (ParameterValueException pve)
		{
			return null;
		}
	}
	
	/**
	 * Set the value of the parameter.  The value that is set must be a String
	 * that can be interpreted as a decimal or a BigDecimal.  The value is
	 * stored as a Java BigDecimal object.
	 * 
	 * @param value the value to assign to the parameter - must be a String
	 *    that can be interpreted as a decimal or a java BigDecimal basic object
	 * 
	 * @throws ParameterValueException thrown if the value is neither a String
	 *    that can be interpreted as a decimal nor a BigDecimal.
	 */
	public void setValue(Object value)
		throws ParameterValueException
	{
		if (value == null)
		{
			super.setValue(null);
			return;
		}
		else if (value instanceof String)
		{
			try
			{
				// The string constructor keeps the written scale and accepts exponents, e.g.
				// "2.500" and "25E-1".
				super.setValue(new BigDecimal((String)value));
			}
			catch (NumberFormatException nfe)
			{
				throw new ParameterValueException("Decimal Parameters must have decimal values (" + value + ")");
			}
		}
		else if (value instanceof BigDecimal)
		{
			super.setValue(value);
		}
		else
		{
			// Other numeric types, such as Integer or Double, are rejected rather than converted.
			throw new ParameterValueException("Decimal Parameters must have decimal values (" + value + ")");
		}
	}

}
