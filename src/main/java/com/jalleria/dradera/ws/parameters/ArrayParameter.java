package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.servlet.WebServiceIdentificationException;
import com.jalleria.dradera.ws.servlet.WsdlCreationException;
import com.jalleria.dradera.ws.servlet.wsdl.Occurs;
import com.jalleria.dradera.ws.servlet.wsdl.WSDLBuilderInterface;
import com.jalleria.dradera.ws.utils.XMLUtils;

import java.lang.reflect.Array;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The ArrayParameter is a parameter which holds arrays of other parameter
 * types.
 */
public class ArrayParameter extends ValueParameter
{
	/** The parameter describing the values within the array */
	ParameterInterface parameter;

	/**
	 * Get the parameter which describes the value within the array.  Note that
	 * the parameterInterface within this Array Parameter may also be an
	 * ArrayParameter
	 * 
	 * @return the parameter describing the array of parameters.
	 */
	public ParameterInterface getParameter()
	{
		return this.parameter;
	}

	/**
	 * Set the parameter which describes the elements stored inside the array.
	 * Technically this may be another array parameter so that 2D arrays can be
	 * implemented
	 * 
	 * @param elementParameter the parameter type of array values
	 */
	public void setParameter(ParameterInterface elementParameter)
	{
		this.parameter = elementParameter;
	}

	/** Constructor */
	public ArrayParameter(String name, String alias, String description, Bounds bounds, Object value, boolean nillable)
		throws ParameterValueException
	{
		super(name, alias, description, bounds, "array", value, nillable);
		// Runs the value through this class's setValue, which rejects any non-array value.
		this.setValue(value);
	}

	/** Constructor */
	public ArrayParameter(String name, String alias, String description, Bounds bounds)
	{
		super(name, alias, description, bounds, "array");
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
		Document d = schemaElement.getOwnerDocument();
		Element ct = d.createElement("complexType");
		// This type name must match the one built for the part's type below, or the part points at
		// an undefined type.
		ct.setAttribute("name", functionAlias + initCaps(this.getAlias()));
		Element seq = d.createElement("sequence");
		ct.appendChild(seq);
		schemaElement.appendChild(ct);
		// Bounds give the occurrence range of the elements inside the array. With no bounds, no
		// minOccurs or maxOccurs is written for them.
		Occurs elementOccurs = null;
		if (this.getBounds() != null)
		{
			elementOccurs = new Occurs(this.getBounds().getMinLength(), this.getBounds().getMaxLength());
		}
		// The element parameter must already be set; a null one fails here.
		this.getParameter().renderIntoDocumentWSDL(seq, schemaElement, functionAlias, elementOccurs);
		Part part = definition.createPart();
		part.setName(this.getAlias());
		part.setTypeName(new QName(WSDLBuilderInterface.TYPES_NS, functionAlias + initCaps(this.getAlias())));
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
		Document d = sequence.getOwnerDocument();
		Element param = d.createElement("element");
		param.setAttribute("name", this.getAlias());
		param.setAttribute("nillable", "" + this.isNillable());
		if (occurs != null)
		{
			param.setAttribute("minOccurs", "" + occurs.getMinOccurs());
			// A maximum of -1 means no upper limit.
			param.setAttribute("maxOccurs", occurs.getMaxOccurs() == -1 ? "unbounded" : "" + occurs.getMaxOccurs());
		}
		Occurs elementOccurs = null;
		if (this.getBounds() != null)
		{
			elementOccurs = new Occurs(this.getBounds().getMinLength(), this.getBounds().getMaxLength());
		}		
		Element ct = d.createElement("complexType");
		Element seq = d.createElement("sequence");
		// The element parameter fills the inner sequence, so each array entry becomes a repeated
		// child of this element.
		this.getParameter().renderIntoDocumentWSDL(seq, schemaElement, functionAlias, elementOccurs);
		ct.appendChild(seq);
		param.appendChild(ct);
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
		// Exactly one element named by the alias is required; a missing or repeated element is
		// rejected.
		if (elements.length != 1)
		{
			throw new WebServiceIdentificationException("Parameter " + this.getAlias() + " had " + elements.length + " entry in the message part. Expecting 1.");
		}

		String nil = elements[0].getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
		// xsi:nil is matched case-insensitively. Any other value, or no attribute, means the
		// content is read.
		if (nil != null && nil.equalsIgnoreCase("true"))
		{
			this.setValue(null);
		}
		else
		{
			this.setValue(this.getArrayParameter(this, elements[0]));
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
		// Counts this array plus each nested ArrayParameter that has an element parameter. For
		// example, an array of arrays of integers gives 2.
		int dims = 1;
		ParameterInterface testParam = this.parameter;
		while (testParam instanceof ArrayParameter && ((ArrayParameter)testParam).getParameter() != null)
		{
			dims++;
			testParam = ((ArrayParameter)testParam).getParameter();
		}

		if (this.getValue() != null)
		{
			// Counts the Java array nesting of the value, so long[][] gives 2. The two counts must
			// agree before anything is written.
			Class componentClass = this.getValue().getClass();
			int arrayDims = 0;
			while (componentClass.isArray())
			{
				componentClass = componentClass.getComponentType();
				arrayDims++;
			}
			if (dims != arrayDims)
			{
				throw new SOAPException("Parameter describes an array with " + dims 
					+ " dimensions.  Parameter value had " + arrayDims
					+ " dimensions.");
			}

			this.writeArrayResponseParameter(this, functionResponse, this.getValue());
		}
		else
		{
			// A null value is written as an xsi:nil element only when the parameter is nillable.
			if (this.isNillable())
			{
				SOAPElement array = functionResponse.addChildElement(this.getAlias());
				array.addAttribute(se.createName("nil", "xsi", "http://www.w3.org/2001/XMLSchema-instance"), "true");
			}
			else
			{
				throw new SOAPException("Cannot render non-nillable parameter into SOAP if it is null");
			}
		}
	}
	
	/**
	 * Write out an array of parameters into the SOAP response message
	 * 
	 * @param parameter the parameter describing the array's contents
	 * @param messagePart the node where the SOAP data is being injected
	 * @param parameterValues the array of data that contains the values to be
	 *    rendered into the message
	 * 
	 * @throws SOAPException thrown if there is a problem generating the SOAP
	 *    output
	 */
	private void writeArrayResponseParameter(ArrayParameter parameter, SOAPElement messagePart, Object parameterValues)
		throws SOAPException
	{
		// For a nested array, each row is written recursively as a child element named by the
		// inner array's alias.
		if (parameter.getParameter() instanceof ArrayParameter)
		{
			SOAPElement array = messagePart.addChildElement(parameter.getAlias());
			for (int i = 0; i < Array.getLength(parameterValues); i++)
			{
				this.writeArrayResponseParameter((ArrayParameter)parameter.getParameter(), array, Array.get(parameterValues, i));
			}
		}
		else
		{
			SOAPElement array = messagePart.addChildElement(parameter.getAlias());
			for (int i = 0; i < Array.getLength(parameterValues); i++)
			{
				// Leaf values become child elements named by the element parameter's alias, with
				// the value's string form as text. A null entry gives "null".
				SOAPElement element = array.addChildElement(parameter.getParameter().getAlias());
				element.addTextNode("" + Array.get(parameterValues, i));
			}
		}
	}
	
	/**
	 * Extract an array of typed parameter values from a SOAP message part.
	 * 
	 * @param parameter the parameter describing the array to be reconstructed
	 * @param arrayElement the element which contains the array's elements
	 * 
	 * @return an array of typed values
	 * @throws WebServiceIdentificationException thrown if the definition of the
	 *    parameter in the SOAP message is invalid
	 */
	private Object getArrayParameter(ArrayParameter parameter, Element arrayElement)
		throws WebServiceIdentificationException, ParameterValueException
	{
		// Counts from the parameter itself, so an array of integers gives 1 and an array of arrays
		// gives 2. This is the same count renderIntoSoap gets by starting at 1.
		int dims = 0;
		ParameterInterface testParam = parameter;
		while (testParam instanceof ArrayParameter && ((ArrayParameter)testParam).getParameter() != null)
		{
			dims++;
			testParam = ((ArrayParameter)testParam).getParameter();
		}

		Class arrayType = null;

		// Leaf type: String stays String, integers become long, decimals become double and
		// booleans become boolean. Any other leaf type leaves arrayType null, and array creation
		// below fails.
		if (testParam instanceof StringParameter)
		{
			arrayType = String.class;
		}
		else if (testParam instanceof IntegerParameter)
		{
			arrayType = Long.TYPE;
		}
		else if (testParam instanceof DecimalParameter)
		{
			arrayType = Double.TYPE;
		}
		else if (testParam instanceof BooleanParameter)
		{
			arrayType = Boolean.TYPE;
		}

		Element[] elements = XMLUtils.getChildElementsByTagName(arrayElement, parameter.getParameter().getAlias());

		// Only the outer length is known here. For example, 3 row elements with 2 dimensions give
		// 3 empty rows, and fillArray replaces each with a row sized to its own content, so rows
		// may differ in length.
		int[] arrayDims = new int[dims];
		arrayDims[0] = elements.length;

		Object array = Array.newInstance(arrayType, arrayDims);
	
		this.fillArray(array, arrayType, dims, elements, parameter.getParameter());
		return array;
	}

	/**
	 * Extract an array of parameters from a collection of DOM Elements
	 * 
	 * @param array the array to fill with values
	 * @param arrayType the type of data held in the final dimension of the array
	 * @param arrayDims the number of dimensions to the array to fill
	 * @param elements the elements to extract the data from
	 * @param parameter the parameter interface to use to populate the array with
	 * 
	 * @return the array of parameters
	 * 
	 * @throws ParameterValueException thrown if the definition of the parameter
	 *    within the SOAP message is invalid
	 */
	private Object fillArray(Object array, Class arrayType, int arrayDims, 
		Element[] elements, ParameterInterface parameter) 
		throws ParameterValueException
	{
		if (arrayDims == 1)
		{
			for (int i = 0; i < elements.length; i++)
			{
				ParameterInterface valueParam = parameter;
				String stringValue = XMLUtils.getNodeValue(elements[i]);
				try
				{
					// Strings are stored untrimmed. Numbers are trimmed before parsing, and
					// Array.set unboxes them into the primitive array.
					if (valueParam instanceof StringParameter)
					{
						Array.set(array, i, stringValue);
					}
					else if (valueParam instanceof IntegerParameter)
					{
						Array.set(array, i, new Long(stringValue.trim()));
					}
					else if (valueParam instanceof DecimalParameter)
					{
						Array.set(array, i, new Double(stringValue.trim()));
					}
					else if (valueParam instanceof BooleanParameter)
					{
						Array.set(array, i, new BooleanParameter(valueParam.getName(), null, null, null, stringValue, false).getValue());
					}
				}
				catch (Throwable throwable)
				{
					throw new ParameterValueException(throwable.getClass().getName() + ": " + throwable.getMessage());
				}
			}
			return array;
		}	
		else
		{
			ArrayParameter valueParameter = (ArrayParameter)parameter;

			for (int i = 0; i < elements.length; i++)
			{
				// Each row's length is the number of its children named by the next level's
				// element alias.
				Element[] subElements = XMLUtils.getChildElementsByTagName(elements[i], valueParameter.getParameter().getAlias());
				int[] subArrayDims = new int[arrayDims - 1];
				subArrayDims[0] = subElements.length;
				Object subArray = Array.newInstance(arrayType, subArrayDims);
				// Recurses with one dimension fewer until the leaf values are reached.
				Array.set(array, i, this.fillArray(subArray, arrayType, arrayDims - 1, subElements, valueParameter.getParameter()));
			}

			return array;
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
			ArrayParameter ret = new ArrayParameter(this.getName(), this.getAlias(), this.getDescription(), this.getBounds());
			ret.setNillable(this.isNillable());
			if (this.getValue() != null)
			{
				ret.setValue(this.getValue());
			}
			if (this.getParameter() != null)
			{
				// The element parameter is cloned too, so nested definitions are not shared with
				// the copy.
				ret.setParameter((ParameterInterface)this.getParameter().clone());
			}
			return ret;
		}
		catch (ParameterValueException pve)
		{
			// Returns null rather than throwing when the value cannot be set.
			return null;
		}
	}
	
	/**
	 * Set the value of the parameter.  Arrays must be set as Array types.
	 * 
	 * @param value the value to assign to the parameter - must be an array type
	 * 
	 * @throws ParameterValueException thrown if the value is not an array type.
	 */
	public void setValue(Object value)
		throws ParameterValueException
	{
		// Null is allowed. Any array class passes, including primitive arrays, and the element
		// type is not checked here.
		if (value != null && !value.getClass().isArray())
		{
			throw new ParameterValueException("The value of an ArrayParameter must be an Array");
		}
		super.setValue(value);
	}
}
