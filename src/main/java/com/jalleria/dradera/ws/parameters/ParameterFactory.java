/*
 * Builds value parameter objects from XML parameter-definition elements. getParameter reads the
 * name, alias, type and nillable attributes and an optional description child, picks a concrete
 * parameter class by the exact type string, and attaches optional bounds and, for XML parameters,
 * a copied schema. A single nested parameter element is parsed by calling getParameter again. One
 * shared factory instance is handed out by getInstance.
 */
package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.utils.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ParameterFactory implements ParameterFactoryInterface {

	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static ParameterFactoryInterface m_instance = null;
	
	/**
	 * Private constructor to prevent direct instantiation.
	 * It will ensure it is from an internal factory method call only.
	 */
	private ParameterFactory() {
	}
	
	/**
	 * Static accessor to get the one and only instance of this singleton.
	 * @return The one and only instance of the getter
	 */
	public static ParameterFactoryInterface getInstance() {
	    if (m_instance == null) {
	        m_instance = new ParameterFactory();
	    }
	    return m_instance;
	}
	
	/* (non-Javadoc)
	 * @see com.jalleria.dradera.ws.parameters.ParameterFactoryInterface#getParameter(org.w3c.dom.Element)
	 */
	public ValueParameterInterface getParameter(Element parameterEl) throws ParameterIdentificationException {
		
		// DOM getAttribute returns an empty string for an absent attribute, so a missing alias
		// falls back to the name through getAlias.
		String paramName = parameterEl.getAttribute("name");
		String paramAlias = parameterEl.getAttribute("alias");
		String paramType = parameterEl.getAttribute("type");
		String nillable = parameterEl.getAttribute("nillable");

		String paramDesc = null;

		Element[] descriptions = XMLUtils.getChildElementsByTagName(parameterEl, "description");
		// A missing or repeated description yields an empty string rather than an error.
		if (descriptions.length == 1) {
			paramDesc = XMLUtils.getNodeValue(descriptions[0]);
		}
		else {
			paramDesc = "";
		}

		ValueParameterInterface p;
		// Type names are compared case-sensitively, so "string" is reported as an unknown type.
		if (paramType.equals("String")) {
			p = new StringParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("Date")) {
			p = new DateParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("Short")) {
			// Short values are handled as integers
			p = new IntegerParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("Integer")) {
			p = new IntegerParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("Boolean")) {
			p = new BooleanParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("Decimal")) {
			p = new DecimalParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("Array")) {
			p = new ArrayParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
		}
		else if (paramType.equals("XML")) {
			// Construction fails with an exception unless exactly one schema child is present.
			p = new XMLParameter(paramName, paramAlias, paramDesc, getBounds(parameterEl));
			((XMLParameter) p).setSchema(getSchema(parameterEl));
		}
		
		else {
			throw new ParameterIdentificationException(new StringBuffer().append("Parameter ").append(paramAlias).append(" has unknown type: ").append(paramType).toString());
		}
		
		// Only the exact text "true" makes the parameter nillable; an absent attribute or "TRUE"
		// gives false, overriding the class default of true.
		if (nillable != null && nillable.equals("true")) {
			p.setNillable(true);
		}
		else {
			p.setNillable(false);
		}
		
		Element[] subParameters = XMLUtils.getChildElementsByTagName(parameterEl, "parameter");
		// One nested parameter element is parsed by this same method and passed to the
		// ArrayParameter's setParameter.
		if (subParameters.length == 1) {
			((ArrayParameter)p).setParameter(getParameter(subParameters[0]));
		}
		else if (subParameters.length > 1) {
			throw new ParameterIdentificationException(new StringBuffer().append("Only single nested parameters allowed: (").append(paramName).append(")").toString());
		}

		return p;

	}

	/**
	 * Returns null when there is no bounds child or more than one. Absent or blank limits keep the
	 * defaults min 0 and max -1. An unparseable limit prints a message and also keeps its default,
	 * so minLength="2" maxLength="abc" gives Bounds(2, -1).
	 */
	private Bounds getBounds(Element parameter) {
		Bounds bounds = null;
		Element[] boundsEls = XMLUtils.getChildElementsByTagName(parameter, "bounds");
		if (boundsEls.length == 1) {
			Element boundsEl = boundsEls[0];
			
			int min = 0;
			int max = -1;
			String minLength = boundsEl.getAttribute("minLength");
			String maxLength = boundsEl.getAttribute("maxLength");
			if (minLength != null && minLength.trim().length() > 0) {
				try {
					min = Integer.parseInt(minLength);
				}
				catch(NumberFormatException e) {
					System.out.println(new StringBuffer().append("minLength must be a number.  Not '").append(minLength).append("'.").toString());
				}				
			}
			if (maxLength != null && maxLength.trim().length() > 0) {
				try {
					max = Integer.parseInt(maxLength);
				}
				catch(NumberFormatException e) {
					System.out.println(new StringBuffer().append("maxLength must be a number.  Not '").append(maxLength).append("'.").toString());
				}
			}
			
			bounds = new Bounds(min, max);
			return bounds;
		}
		else {
			return null;
		}
	}


	/**
	 * Returns a deep copy of the single schema child element of the given element.
	 */
	private Element getSchema(Element el) throws ParameterIdentificationException {
		Element[] schemaArray = XMLUtils.getChildElementsByTagName(el, "schema");
		if (schemaArray.length != 1) {
			throw new ParameterIdentificationException("Schema element not defined for XML parameter");
		}
		Element schema = schemaArray[0];
		// The deep copy carries the whole schema subtree, so later changes to the copy leave the
		// definition document unchanged.
		Node schemaClone = schema.cloneNode(true);
		return (Element) schemaClone;
	}

	/**
	 * For Parameter subclasses this capitalises the first letter of the soap type, so integer is
	 * shown as Integer.
	 */
	public static String parameterDisplayType(ParameterInterface p) {

		return p.getManagerType();
	}

}
