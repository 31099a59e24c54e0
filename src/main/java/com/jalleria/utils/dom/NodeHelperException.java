package com.jalleria.utils.dom;

/**
 * Indicates that an error has occurred accessing the required elements in the wrapped node
 */
public class NodeHelperException extends Exception {
	/**
	 * @param reason a message explaining the cause of the parsing error
	 */
	public NodeHelperException(String reason) {
		// The reason becomes getMessage(); NodeHelper passes a message constant plus the child
		// name.
		super(reason);
	}

	/**
	 * A version of the constructor without args
	 */
	public NodeHelperException() {
		super();
	}

}
