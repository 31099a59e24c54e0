package com.jalleria.concerto.es.compiler;

/**
 * Has a single hook with no result, so all of its effects go into cx.
 */
public interface ContextInitialisationInterface {

	/**
	 * Initialise the provided context
	 * with any additional information required
	 * to make it usable
	 * @param cx
	 */
	public void init( ContextInterface cx);

}
