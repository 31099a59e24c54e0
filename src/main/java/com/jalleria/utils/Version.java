package com.jalleria.utils;

 /***************************************************************************
 * Version
 *
 * This class stores version information for the product.
 * The MAJOR version string is A.B.C where A is the major rev number B is the
 * minor rev number, and C is a maintenance rev
 *
 *
 **************************************************************************/
public final class Version
{
	/**
	* Major rev number
	*/
	static final String MAJOR_VERSION_STR = "1";

	/**
	* Minor rev number
	*/
	static final String MINOR_VERSION_STR = "0";

	/**
	* Build number
	*/
	static final int BUILD_NUMBER = 25;

	/**
	* Modifier string
	*/
	static final String MODIFIER = "Beta";

	/**
	* Application name string
	*/
	static final String APP_NAME = "Northgate Java Utilities";

	/**
	* Get the product version string
	* @return The product version string e.g. '1.0.1'
	*/
	public static final String getVersion()
	{
		// Builds e.g. "1.0.25 Beta": major, minor and build number joined by dots, then a space
		// and the modifier.
		return MAJOR_VERSION_STR + "." + MINOR_VERSION_STR + "." + BUILD_NUMBER + " " + MODIFIER;
	}

	/**
	* Get the complete application name string 
	* @return The application name string, e.g. 'Northgate Java Utilities 1.0.1'
	*/
	public static final String getApplicationNameString()
	{
		// Prefixes the name to the version, e.g. "Northgate Java Utilities 1.0.25 Beta".
		return APP_NAME + " " + getVersion();
	}

	/**
	 * Running the class prints the full application name and version string.
	 */
	public static void main(String[] args)
	{
		System.out.println(getApplicationNameString());
	}
}
