package com.jalleria.dradera.ws.parameters;

import com.jalleria.dradera.ws.connector.Bounds;

/**
 * A DateParameter is used to specify date values.  Currently the VDM does not
 * validate that the Date is in any specific format.  It is stored as a string.
 */
public class DateParameter extends StringParameter
{
	/** Constructor */
	public DateParameter(String name, String alias, String description, Bounds bounds, Object value, boolean nillable)
		throws ParameterValueException
	{
		// Assigned after the superclass constructor runs, so "date" is the type this parameter is
		// left with.
		super(name, alias, description, bounds, value, nillable);
		this.soapType = "date";
	}

	/** Constructor */
	public DateParameter(String name, String alias, String description, Bounds bounds)
	{
		super(name, alias, description, bounds);
		this.soapType = "date";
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
			// The four-argument constructor takes no value, so the value is applied separately
			// below.
			DateParameter ret = new DateParameter(this.getName(), this.getAlias(), this.getDescription(), this.getBounds());
			ret.setNillable(this.isNillable());
			if (this.getValue() != null)
			{
				ret.setValue(this.getValue());
			}
			// Copied explicitly so any later change to the type carries over, not just the
			// constructor's "date".
			ret.soapType = this.getSoapType();
			return ret;
		}
		catch (ParameterValueException pve)
		{
			// A rejected value yields null rather than a copy.
			return null;
		}
	}
}
