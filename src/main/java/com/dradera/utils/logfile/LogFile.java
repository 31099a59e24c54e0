package com.dradera.utils.logfile;

import com.jalleria.utils.log.StampedSerialLog;

import java.io.IOException;

/** A time stamped log file that keeps the messages up to a level (0 the most important) */
public class LogFile extends StampedSerialLog implements StampedLeveledSerialLogInterface {
	protected int level;

	public LogFile(String file, int flushSeconds, int level) throws IOException {
		super(file, flushSeconds, true);
		this.level = level;
	}

	public void writeLine(int messageLevel, String message) {
		// Lower numbers matter more: with level 2, messages of level 0, 1 and 2 are written.
		if (messageLevel <= level)
			writeLine(message);
	}
}
