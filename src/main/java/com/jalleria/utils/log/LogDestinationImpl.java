/*
 * Adapts a SerialLogInterface to the destination contract: each call forwards unchanged to the
 * current physical log, which setPhysicalLog can swap at any time. The physical log must be
 * non-null before any forwarding call.
 */
package com.jalleria.utils.log;

public class LogDestinationImpl implements LogDestinationInterface {

	protected SerialLogInterface physicalLog;
	
	public LogDestinationImpl(SerialLogInterface physicalLog) {
		this.physicalLog = physicalLog;
	}
	
	public void setPhysicalLog(SerialLogInterface log) {
		this.physicalLog = log;
	}
	
	public void log(String message) {
		this.physicalLog.writeLine(message);
	}
	
	public void close() {
		this.physicalLog.close();
	}
	
	public long getFlushMillis() {
		return this.physicalLog.getFlushMillis();
	}
	
	public String getFileName() {
		return this.physicalLog.getFileName();
	}
}
