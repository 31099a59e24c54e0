/*
 * Supplies an array of parameter names for a callable.
 */
package com.jalleria.concerto.es.compiler;

public interface CallParameterNamesListInterface {

	public String[] getParameterNamesList();

}
