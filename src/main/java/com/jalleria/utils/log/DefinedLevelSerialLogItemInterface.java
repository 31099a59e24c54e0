package com.jalleria.utils.log;

/**
 * A log item that supplies its own text through getLogItemString.
 * A DefinedLevelSerialLogImpl only logs such items when its debug flag is set.
 */
public interface DefinedLevelSerialLogItemInterface {
	
	/**
	 * The returned text is logged after the log name and " - ".
	 */
	public String getLogItemString();
}
