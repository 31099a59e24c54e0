/*
 * Checked exception carrying only a text message and no other state.
 */
package com.jalleria.utils.message;

public class BusMessageException extends Exception {

	public BusMessageException(String msg) {
		super(msg);
	}
}
