package com.jalleria.utils.log;

import com.jalleria.utils.message.MessageInterface;

/**
 * A log that discards everything, usable as a default:
 * 
 * public class SomeObject {
 * 
 * 		private DefinedLevelSerialLogInterface log = new NullDefinedLevelSerialLogImpl();
 * 
 * 		private SomeObject(DefinedLevelSerialLogInterface log)
 * 		{
 * 			if (log != null)
 * 				this.log = log;
 * 		}
 * }
 * 
 * In this way the calling object can always assume it has a valid (or dummy) log to use.
 */
public class NullDefinedLevelSerialLogImpl implements DefinedLevelSerialLogInterface {

	public NullDefinedLevelSerialLogImpl () {		
	}
	
	/**
	 * Everything is dropped, debug items included.
	 */
	public void acceptMessage(MessageInterface message) {
	}
	
	/**
	 * Every query is false, so callers that test logDebug() and the like never build the message.
	 */
	public boolean active() { return false; }
	
	public boolean logDebug() { return false; }
	
	public boolean logCritical() { return false; }
	
	public boolean logVerbose() { return false; }
	
	public boolean logInfo() { return false; }
	
	/**
	 * Always null, so callers must check before using a destination.
	 */
	public LogDestinationInterface getDestination(String key) { return null; }
	
	
	
	/**
	 * Setters are ignored, so the flags stay false whatever is set.
	 */
	public void setActive(boolean active) {}
	
	public void setDebug(boolean debug) {}
	
	public void setCritical(boolean critical) {}
	
	public void setVerbose(boolean verbose) {}
	
	public void setInfo(boolean info) {}
	
	public void setDestination(String key, LogDestinationInterface destination) {}	
		
	
}
