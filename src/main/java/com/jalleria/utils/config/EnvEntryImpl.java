package com.jalleria.utils.config;

import com.jalleria.utils.dom.NodeHelper;
import com.jalleria.utils.dom.NodeHelperException;

import org.w3c.dom.Node;

/**
 * Basic implementation for envEntry objects. Entries for environment entry objects into
 * the EnvEntry beans based on the passed in org.w3c.dom document object.
 */
public class EnvEntryImpl extends NodeHelper implements EnvEntryInterface
{
	//xml tags/element names
	public static final String ENV_ENTRY_ELEMENT = "env-entry";
	public static final String DESCRIPTION_ELEMENT = "description";
	public static final String ENV_ENTRY_NAME_ELEMENT = "env-entry-name";
	public static final String ENV_ENTRY_VALUE_ELEMENT = "env-entry-value";
	public static final String ENV_ENTRY_TYPE_ELEMENT = "env-entry-type";

	protected String description = "";
	protected String name = "";
	/**
	 * Starts as a String and is replaced by a typed object in validate.
	 */
	protected Object value = "";
	protected String type = "";

	/**
	 * Constructor used to create environment entries using a set of name value pairs.
	 * Sets the various attributes of the object based on the name value pairs passed
	 * to the constructor.
	 *
	 * @param name The name of the environment entry.
	 * @param value The value of the environment entry.
	 * @param type The type of the environment entry.
	 * @param description The description of the environment entry.
	 * @throws NodeHelperException thrown on error
	 */
	public EnvEntryImpl(String name, String value, String type, String description) throws NodeHelperException
	{
		// Goes through the same checks and type conversion as the XML form.
		this.setName(name);
		this.setDescription(description);
		this.setType(type);
		this.setValue(value);
		validate();
	}

	/**
	 * Constructor used to create environment entries using an XML node picked out of an
	 * overall Document object.
	 *
	 * @param node The Node object containing configuration data.
	 * @throws NodeHelperException thrown on error
	 */
	public EnvEntryImpl(Node node) throws NodeHelperException
	{
		super(node, ENV_ENTRY_ELEMENT);
		// Name and type must each appear exactly once with text. Description and value are
		// optional and default to "".
		setName(getSingleElementText(node, ENV_ENTRY_NAME_ELEMENT));
		setType(getSingleElementText(node, ENV_ENTRY_TYPE_ELEMENT));
		setDescription(getOptionalElementText(node, DESCRIPTION_ELEMENT));
		setValue(getOptionalElementText(node, ENV_ENTRY_VALUE_ELEMENT));

		validate();
	}

	/**
	 * Checks to see that environment entry is valid and converts the
	 * value to the defined type.
	 *
	 * @throws NodeHelperException on error
	 */
	protected void validate() throws NodeHelperException
	{
		// Name and type are checked before validateTypeVal, which calls equals on type.
		if (name == null)
		{
			throw new NodeHelperException("Name is null");
		}
		if (name.equals(""))
		{
			throw new NodeHelperException("Name is empty");
		}
		if (type == null)
		{
			throw new NodeHelperException("Type is null");
		}
		if (type.equals(""))
		{
			throw new NodeHelperException("Type is empty");
		}

		// Unknown types are rejected here, so they never reach the conversion below.
		validateTypeVal();

		// Missing value and description default to empty strings.
		if (description == null)
		{
			description = "";
		}
		// A missing value becomes "". For Boolean that gives false, and for the numeric types the
		// parse then fails.
		if (value == null)
		{
			value = "";
		}

		if (type.equals("java.lang.String"))
		{
			setValue(value);
		}
		else
		{
			// Value must still be a raw String here. Running validate again after conversion fails
			// on the cast and is reported as an error.
			try
			{
				if (type.equals("java.lang.Boolean"))
				{
					// Any text other than "true", ignoring case, gives false and is never an
					// error.
					setValue(Boolean.valueOf((String) value));
				}
				else if (type.equals("java.lang.Integer"))
				{
					setValue(Integer.valueOf((String) value));
				}
				else if (type.equals("java.lang.Double"))
				{
					setValue(Double.valueOf((String)value));
				}
				else if (type.equals("java.lang.Float"))
				{
					setValue(Float.valueOf((String)value));
				}
			}
			catch(Exception e)
			{
				throw new NodeHelperException("Unable to set env entry (" + name + ") value ("+value+") defined type ("+type+")");
			}
		}
	}

	/**
	 * Checks to see if the type of the environment entry is of an acceptable
	 * value (String,Boolean,Integer,Double,Float).
	 * Class used as method called from validate() and probably doesn't need exposing
	 * beyond the class.
	 *
	 * @throws NodeHelperException on error
	 */
	protected void validateTypeVal() throws NodeHelperException
	{
		// Type names must match exactly and be fully qualified; "String" or "int" is rejected.
		if (!type.equals("java.lang.String") &&
			!type.equals("java.lang.Boolean") &&
			!type.equals("java.lang.Integer") &&
			!type.equals("java.lang.Double") &&
			!type.equals("java.lang.Float"))
		{
			throw new NodeHelperException("Invalid environment entry type: " + type);
		}
	}

	/**
	 * Gets the name of the environment entry.
	 * @return String containing name of environment entry.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the value of the environment entry.
	 * @return Object containing value of environment entry.
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * Gets the type of the environment entry.
	 * @return String containing type of environment entry.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Gets the description of the environment entry.
	 * @return String containing description of environment entry.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the description of the environment entry.
	 * @param newDescription String containing description.
	 */
	public void setDescription(String newDescription)
	{
		description = newDescription;
	}

	/**
	 * Sets the name of the environment entry.
	 * @param newName String containing name.
	 */
	public void setName(String newName)
	{
		name = newName;
	}

	/**
	 * Sets the type of the environment entry (java.lang.String,java.lang.Boolean,
	 * java.lang.Integer,java.lang.Double,java.lang.Float).
	 * @param newType String containing type.
	 */
	public void setType(String newType)
	{
		type = newType;
	}

	/**
	 * Sets the value of the environment entry.
	 * @param objectValue Object containing value.
	 */
	public void setValue(Object objectValue)
	{
		// No conversion is done here; a value set after construction keeps the given object as is.
		value = objectValue;
	}
}
