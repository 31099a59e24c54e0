/*
 * One output of a log that takes whole lines and exposes its backing file and flush interval.
 */
package com.jalleria.utils.log;

public interface LogDestinationInterface {
	
	public void setPhysicalLog(SerialLogInterface log);
	
	public void log(String message);
	
	public void close();
	
	public long getFlushMillis();
	
	public String getFileName();
}
