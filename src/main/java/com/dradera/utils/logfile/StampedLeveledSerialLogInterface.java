package com.dradera.utils.logfile;

public interface StampedLeveledSerialLogInterface {
	/**
	 * Log a message if its level is not above the log's level
	 */
	public void writeLine(int level, String message);
}
