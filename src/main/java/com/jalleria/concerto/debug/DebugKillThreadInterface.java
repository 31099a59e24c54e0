/*
 * Declares a single kill operation with no arguments and no result.
 */
package com.jalleria.concerto.debug;

public interface DebugKillThreadInterface {
	public void kill();
}
