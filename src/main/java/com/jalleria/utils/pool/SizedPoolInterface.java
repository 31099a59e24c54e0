/*
 * Reads and changes the cap on how many items a pool holds.
 */
package com.jalleria.utils.pool;

public interface SizedPoolInterface {
	
	public int getMaxPoolSize();
	
	public void setMaxPoolSize(int maxPoolSize);
}
