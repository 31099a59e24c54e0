package com.jalleria.concerto.xa.objectmodel.fragment;

import java.util.Enumeration;

/**
 * Allows line mapping facilities for our filters in the fragments module.
 *  
 * 
 */
public interface LineMapInterface {

	/**
	 * Identify the line "ln" on the source file for "lineNo" on the fragment
	 * 
	 * @param no The line no being mapped.
	 */
	public void mapLine(int no, int ln);

	/**
	 * Return an enumeration of the line nos for our lineNo on the fragment
	 * mapped to our library.
	 * 
	 * @param fragmentNo The line no on the fragment used to get a map.
	 * @return An enumeration of all the library nos for that line.
	 */
	public Enumeration getDestLines(int fragmentNo);

	/**
	 * Return an enumeration of the line nos for our fragment mapped to our lineNo
	 * on the library.
	 * 
	 * @param libraryLineNo The lineno in the library used to get a map.
	 * @return An enumeration of all the fragment nos for that line.
	 */
	public Enumeration getSrcLines(int libraryLineNo);

}
