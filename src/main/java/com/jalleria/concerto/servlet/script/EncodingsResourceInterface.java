package com.jalleria.concerto.servlet.script;

/**
 * Maps browser-side HTML encoding names to Java encoding names and lists the supported ones.
 */
public interface EncodingsResourceInterface {

	/**
	 * 
	 * @param browserEncodingName
	 * @return Java virtual machine character encoding name that corresponds to HTML encoding
	 */
	public String getEncodingConversion(String browserEncodingName);
	
	/**
	 * 
	 * @return supported encoding names
	 */
	public String[] getSupportedEncodings();

}
