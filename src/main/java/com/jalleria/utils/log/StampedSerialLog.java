/*
 * A SerialLog that prefixes each line with the current date and time in the default locale's
 * medium format, followed by ": ". Null lines are dropped instead of written.
 */
package com.jalleria.utils.log;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class StampedSerialLog extends SerialLog {

	DateFormat format;
	
	public StampedSerialLog(String file, int flush, boolean append) throws IOException {
		super(file, flush, append);
		this.format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	}
	
	public StampedSerialLog(String file, int flush, boolean append, boolean keepFileIfCreated) throws IOException {
		super(file, flush, append, keepFileIfCreated);
		this.format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	}
	
	public StampedSerialLog(String file, int flush, boolean append, boolean keepFileIfCreated, boolean removeTarget) throws IOException {
		super(file, flush, append, keepFileIfCreated, removeTarget);
		this.format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
	}
	
	/**
	 * Synchronized so the shared DateFormat, which is not thread-safe, is only used by one caller
	 * at a time.
	 */
	synchronized public void writeLine(String message)
	{
		if (message != null) {
			super.writeLine(this.format.format(new Date(System.currentTimeMillis())) + ": " + message);
		}
	}
}
