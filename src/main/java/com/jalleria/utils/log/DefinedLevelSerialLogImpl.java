/*
 * Routes messages to a named set of log destinations, with an on/off switch and four level flags.
 * acceptMessage turns a message into one line prefixed by the log name and hands that line to
 * every destination in the table. The flag getters combine each level with active, so callers can
 * test a level before building a message. Destinations are looked up and replaced by name in the
 * shared Hashtable.
 */
package com.jalleria.utils.log;

import com.jalleria.utils.message.MessageInterface;

import java.util.Enumeration;
import java.util.Hashtable;

public class DefinedLevelSerialLogImpl implements DefinedLevelSerialLogInterface {
	
	protected String logName;
	
	protected boolean active = false;
	protected boolean debug = false;
	protected boolean critical = false;
	protected boolean verbose = false;
	protected boolean info = false;
	
	/**
	 * Keyed by destination name. It must be non-null before acceptMessage, getDestination or
	 * setDestination is called, since each of them dereferences it; Hashtable also rejects null
	 * names and null destinations.
	 */
	protected Hashtable destinations = null; // holds LogDestinationInterface objects
	
	public DefinedLevelSerialLogImpl(String logName, boolean active, boolean debug, boolean critical, boolean verbose,
			boolean info, Hashtable destinations) {
		this.logName = logName;
		this.active = active;
		this.debug = debug;
		this.critical = critical;
		this.verbose = verbose;
		this.info = info;
		this.destinations = destinations;
	}
	
	
	
	public void acceptMessage(MessageInterface message) {
		
		String logHeader = this.logName + " - ";
		String toLog = null;
		
		// Only the debug flag is checked here: such an item is dropped when debug is false, while
		// any other message is logged whatever the flags say. For a log named "pool" and a message
		// whose toString is "x", each destination receives "pool - x".
		if (message instanceof DefinedLevelSerialLogItemInterface) {
			if (!debug) // defined level log items are only logged if debug is true
				return;
			toLog = logHeader + ((DefinedLevelSerialLogItemInterface)message).getLogItemString();
		} else {
			toLog = logHeader + message.toString();
		} 
		
		Enumeration dests = destinations.elements();
		
		while (dests.hasMoreElements()) {
			((LogDestinationInterface)dests.nextElement()).log(toLog);
		}
	}
	
	
	
	
	public boolean active() { return this.active; }
	
	public boolean logDebug() { return this.active && this.debug; }
	
	public boolean logCritical() { return this.active && this.critical; }
	
	public boolean logVerbose() { return this.active && this.verbose; }
	
	public boolean logInfo() { return this.active && this.info; }
	
	public Hashtable getDestinations() { return this.destinations; }
	
	public LogDestinationInterface getDestination(String name) { return (LogDestinationInterface)this.destinations.get(name); }
	
	
	
	public void setActive(boolean active) { this.active = active; }
	
	public void setDebug(boolean debug) { this.debug = debug; }
	
	public void setCritical(boolean critical) { this.critical = critical; }
	
	public void setVerbose(boolean verbose) { this.verbose = verbose; }
	
	public void setInfo(boolean info) { this.info = info; }
	
	public void setDestinations(Hashtable destinations) { this.destinations = destinations; }
	
	public void setDestination(String name, LogDestinationInterface destination) { this.destinations.put(name, destination); }
	
	
	
	
	
	
	
}
