package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

public class NumberSupport {

	/**
	 * Create a String representation of an Double
	 * @param val the value to format
	 * @return String representation of the supplied double
	 */
	public static String DoubleString ( double val)
	{
		String ret;
		// Whole values print without a decimal point: 3.0 gives "3", 2.5 gives "2.5".
		if (Math.floor(val) == val) {
			// then print as an integer.
			ret = Long.toString((long)val);
		} else {
			ret =Double.toString(val);	
		}
		return ret;
	}
}
