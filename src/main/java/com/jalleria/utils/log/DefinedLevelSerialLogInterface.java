/*
 * A message acceptor that also exposes per-level switches and named destinations, so code can
 * check logDebug, logInfo and the like before building a message and then pass it to
 * acceptMessage. The redeclared acceptMessage has no MessageException clause, so implementations
 * cannot throw it.
 */
package com.jalleria.utils.log;

import com.jalleria.utils.message.MessageAcceptorInterface;
import com.jalleria.utils.message.MessageInterface;

public interface DefinedLevelSerialLogInterface extends MessageAcceptorInterface {
	
	public boolean active();
	
	public boolean logDebug();
	
	public boolean logCritical();
	
	public boolean logVerbose();
	
	public boolean logInfo();
	
	public LogDestinationInterface getDestination(String key);
	
	
	
	public void setActive(boolean active);
	
	public void setDebug(boolean debug);
	
	public void setCritical(boolean critical);
	
	public void setVerbose(boolean verbose);
	
	public void setInfo(boolean info);
	
	public void setDestination(String key, LogDestinationInterface destination);
	
	
	public void acceptMessage(MessageInterface message);
}
