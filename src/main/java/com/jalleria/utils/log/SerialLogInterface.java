/*
 * Line-oriented log sink backed by a file with a flush interval.
 */
package com.jalleria.utils.log;

public interface SerialLogInterface {
	
	
	public void writeLine(String line);
	
	public void close();
	
	public long getFlushMillis();
	
	public String getFileName();
}
