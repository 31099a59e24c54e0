package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.resource.ResourceAccessorInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The default implementation of the resource used to convert MIME encodings to Java encodings
 *
 */
public class EncodingsResourceImpl
implements EncodingsResourceInterface
{
	/**
	 * The location of the encodings ini file
	 */
	protected static final String ENCODINGS_RESOURCE = "/WEB-INF/xooEncodings.ini";

	/**
	 * A property object holding the ini data
	 */
	protected Properties properties;
	/**
	 * A flag to determine if the ini file has been loaded
	 */
	protected boolean hasLoaded = false;
	/**
	 * Used only to open the encodings ini file on the first lookup.
	 */
	protected ResourceAccessorInterface resourceAccessor;


	/**
	 * Creates a new encoding resource
	 *
	 * @param resourceAccessor the resource accessor to look for the ini file resource
	 */
	public EncodingsResourceImpl(ResourceAccessorInterface resourceAccessor)
	{
		super();
		this.resourceAccessor = resourceAccessor;
	}

	/**
	 * Gets a java encoding from a MIME type
	 *
	 * @param encoding the MIME type encoding
	 * @return the java encoding or the same input value if not found
	 */
	public String getEncodingConversion(String encoding)
	{
		String result = null;
		// Loading is lazy. If the file is missing or cannot be read, hasLoaded stays false, so
		// every call retries and looks up in an empty property set.
		if (!hasLoaded)
		{
			//Load the properties
			loadProperties();
		}

		//See if we have an encoding in the properties file.
		if (encoding != null)
		{
			// A null encoding skips the lookup and is returned as null.
			result = properties.getProperty(encoding);
		}
		if (result == null)
		{
			//If not, then return the default.
			result = encoding;
		}
		return result;
	}

	/**
	 * Get the supported MIME encodings
	 *
	 * @return all the supported MIME encodings
	 */
	public String[] getSupportedEncodings()
	{
		if (!hasLoaded)
		{
			//Load the properties
			loadProperties();
		}

		//Create an array the size of the number of properties
		String[] results = new String[properties.size()];
		// The keys fill the array exactly, because it was sized from the same properties. Their
		// order is not defined.
		int count = 0;

		//Get all the keys from the properties
		Enumeration enumeration = properties.keys();

		//Iterate through the keys one by one
		while (enumeration.hasMoreElements())
		{
			//Retrieve a key.
			results[count] = (String)enumeration.nextElement();
			count++;
		}
		return results;
	}

	/**
	 * Internal method used to load the properties ini file.
	 */
	private void loadProperties()
	{
		properties = new Properties();
		try
		{
			InputStream is = resourceAccessor.getResourceAsStream(ENCODINGS_RESOURCE);
			if (is != null)
			{
				properties.load(is);
				is.close();
				// Set only after a successful load, so a missing file is tried again on the next
				// call.
				hasLoaded = true;
			}
		}
		catch (IOException e)
		{
		}
	}
}
