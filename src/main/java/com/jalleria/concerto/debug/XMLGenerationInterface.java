package com.jalleria.concerto.debug;

/**
 * Interface to generate XML
 */
public interface XMLGenerationInterface {
	/**
	 * build up a block of XML that represents the current
	 * object and any sub object it contains.
	 */
	String toXML(boolean recurse, int depth);
}
