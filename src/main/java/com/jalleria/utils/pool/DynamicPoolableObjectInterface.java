/*
 * Items that can be marked for retirement and can report that mark.
 */
package com.jalleria.utils.pool;

public interface DynamicPoolableObjectInterface {

	public void retire();
	
	public boolean isRetired();
}
