/*
 * Hook that maps a name and a value to a result, or throws NoSuchFieldException.
 */
package com.jalleria.concerto.es.compiler;

public interface AugmentedPropertyInterface {

	public ESRunObject get(String name, ESRunObject value)throws NoSuchFieldException;

}
