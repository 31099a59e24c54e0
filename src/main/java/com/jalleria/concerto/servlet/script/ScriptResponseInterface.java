package com.jalleria.concerto.servlet.script;

/**
 * Responsible for manipulating this requests Content Encoding information 
 */
public interface ScriptResponseInterface {

	/**
	 * Get the status of binary mode, a true value means no encoding transformations
     * will be performed prior to sending the page back to the client.
	 * @return
	 */
	boolean getBinaryMode();
	
	/**
	 * Set the binary mode for this request.
	 * @return
	 */
	boolean setBinaryMode();
	
}
