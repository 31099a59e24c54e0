package com.jalleria.utils.config;

import com.jalleria.utils.dom.NodeHelper;
import com.jalleria.utils.dom.NodeHelperException;

import org.w3c.dom.Node;

/*
 * A basic initparam container bean.
 * 
 */
public class InitParamImpl extends NodeHelper implements InitParamInterface
{
	public static final String INIT_PARAM_ELEMENT = "init-param";
	public static final String PARAM_NAME_ELEMENT = "param-name";
	public static final String PARAM_VALUE_ELEMENT = "param-value";
	public static final String DESCRIPTION_ELEMENT = "description";

	protected String name;
	protected String value;
	protected String description;

	/**
	 * Constructor for init-param entries object. Takes a param-name, a param-value and a description.
	 *
	 * @param name String containing init-param name.
	 * @param value String containing init-param value.
	 * @param description String containing init-param description.
	 * @throws NodeHelperException thrown on error.
	 */
	public InitParamImpl(String name, String value,String description) throws NodeHelperException
	{
		// Values built this way may be empty strings; only null is rejected.
		assignProperties(name,value,description,true);
	}

	/**
	 * Constructor for init-param entries object. Takes a param-name and a param-value.
	 *
	 * @param name String containing init-param name.
	 * @param value String containing init-param value.
	 * @throws NodeHelperException thrown on error.
	 */
	public InitParamImpl(String name, String value) throws NodeHelperException
	{
		// The description defaults to "".
		this(name,value,"");
	}

	/**
	 * Constructor for init-param entries object. Takes an init-param element
	 * and teases out the individual name and value string pairs.
	 *
	 * @param node Reference to an init-param node.
	 * @throws NodeHelperException thrown on error.
	 */
	public InitParamImpl(Node node) throws NodeHelperException
	{
		super(node, INIT_PARAM_ELEMENT);
		String name;
		String value;
		// A missing, repeated or empty param-name throws before the value is read.
		name = getSingleElementText(node, PARAM_NAME_ELEMENT);

		try
		{
			value = getSingleElementText(node, PARAM_VALUE_ELEMENT);
		}
		catch (NodeHelperException nhe)
		{
			// Adds the param name for context, e.g. "Empty value for element param-value,
			// init-param timeout".
			throw new NodeHelperException(nhe.getMessage() + ", init-param " + name);
		}

		// The description is optional and defaults to "".
		assignProperties(name,value,getOptionalElementText(node, DESCRIPTION_ELEMENT),true);
	}

	/**
	 * Sets the name of the last parsed entry.
	 *
	 * @param newName String containing name.
	 */
	public void setName(String newName)
	{
	    name = newName;
	}

	/**
	 * Gets the name of the last parsed entry.
	 *
	 * @return String containing name.
	 */
	public String getName()
	{
	    return name;
	}

	/**
	 * Sets the value of the last parsed entry.
	 *
	 * @param newValue String containing value.
	 */
	public void setValue(String newValue)
	{
	    value = newValue;
	}

	/**
	 * Gets the value of the last parsed entry.
	 *
	 * @return String containing value.
	 */
	public String getValue()
	{
	    return value;
	}

	/**
	 * Sets the description of the last parsed entry.
	 *
	 * @param newDescription String containing description.
	 */

	public void setDescription(String newDescription)
	{
	    description = newDescription;
	}

	/**
	 * Gets the description of the last parsed entry.
	 *
	 * @return String containing description.
	 */
	public String getDescription()
	{
	    return description;
	}

	/**
	 * Returns the top level class attributes as a colon seperated list
	 * - really doesn't have much value.
	 *
	 * @return String colon seperated list of class properties.
	 */
	public String toString()
	{
	    // Produces e.g. "InitParam: timeout:30:" when the description is empty.
	    StringBuffer contents = new StringBuffer();
	    contents.append("InitParam: ");
	    contents.append(name);
	    contents.append(":");
	    contents.append(value);
	    contents.append(":");
	    contents.append(description);

	    return contents.toString();
	}

	private void assignProperties(String Name, String Value, String Description, boolean validate) throws NodeHelperException
	{
		setName(Name);
		setValue(Value);
		setDescription(Description);

		if (validate)
		{
			validate();
		}
	}

	/**
	 * Name must be non-empty and value non-null, while an empty value is allowed. A null
	 * description becomes "".
	 */
	private void validate() throws NodeHelperException
	{
		if (name == null)
		{
			throw new NodeHelperException("Name is null");
		}
		if (name.equals(""))
		{
			throw new NodeHelperException("Name is empty");
		}
		if (value == null)
		{
			throw new NodeHelperException("Value is null");
		}
		if (description == null)
		{
			setDescription("");
		}
	}
}
