/*
 * Buffers log lines in memory and writes them to a file in batches. writeLine appends to a
 * CharArrayWriter. A task on one Timer shared by all instances calls flushLog at the flush
 * interval, copying the buffer to the file and emptying it, and close cancels that task and
 * flushes once more. The constructor checks up front that the file can be written, so an
 * unwritable path fails with IOException at construction rather than during a later flush.
 */
package com.jalleria.utils.log;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Timer;
import java.util.TimerTask;

public class SerialLog implements SerialLogInterface {

	/**
	 * Daemon timer, so pending flushes do not keep the JVM alive, and lines written since the last
	 * flush are lost unless close runs first.
	 */
	protected static Timer SerialLogTimer = new Timer(true);
	protected static final int DEFAULT_FLUSH = 120;
	protected TimerTask timerAction = null;
	protected long flushMilliseconds = DEFAULT_FLUSH * 1000;
	protected String file;
	protected PrintWriter pw;
	protected CharArrayWriter caw;
	protected boolean appendToFile = false;

	public SerialLog(String file, boolean append) throws IOException {
		this(file, DEFAULT_FLUSH, append);
	}
	
	public SerialLog(String file, boolean append, boolean keepFileIfCreated) throws IOException {
		this(file, DEFAULT_FLUSH, append, keepFileIfCreated);
	}
	
	public SerialLog(String file, int flush, boolean append) throws IOException {
		this(file, flush, append, true);
	}
	
	public SerialLog(String file, int flush, boolean append, boolean keepFileIfCreated) throws IOException {
		this(file, flush, append, keepFileIfCreated, false);
	}

	public SerialLog(String file, int flush, boolean append, boolean keepFileIfCreated, boolean removeTarget) throws IOException {

		this.file = file;

		File f = new File(this.file);

		if (f.exists()) {
			if (removeTarget) {
				// delete any existing file and create a new one if the removeTarget
				// flag is set
				f.delete();
				f.createNewFile();				
			}
			if (!f.canWrite())
				throw new IOException("No Write Access to log file");
		} else {
			// if the target file doesn't exist, create it and check it is writeable
			f.createNewFile();

			if (!f.canWrite()) {
				// if it's not writeable, we don't need it, so delete it
				// anyway
				f.delete();
				// and throw the exception
				throw new IOException("No Write Access to log file");
			}

			// The file only served the writability check; FileWriter recreates it on the first
			// flush.
			if (!keepFileIfCreated && f.exists()) {
				// if the target file now exists and we don't want to keep it
				// then remove it
				f.delete();
			}
		}

		appendToFile = append;

		caw = new CharArrayWriter();
		pw = new PrintWriter(caw);
		setFlushTime(flush);
	}

	public void setFlushTime(int flush) {
		setFlushTimeMillis(flush * 1000);
	}

	/**
	 * Cancelling the previous task keeps a single flusher per log. The new task runs at once
	 * (delay 0) and then every l ms; the default of 120 s becomes 120000 ms.
	 */
	public void setFlushTimeMillis(long l) {
		flushMilliseconds = l;

		if (timerAction != null) {
			timerAction.cancel();
		}
		timerAction = new SerialLogTimerTask(this, this);
		SerialLogTimer.schedule(timerAction, 0, flushMilliseconds);
	}

	public long getFlushMillis() {
		return this.flushMilliseconds;
	}
	
	public String getFileName() {
		return this.file;
	}
	
	/**
	 * Synchronized with writeLine so no line can arrive between reading the buffer and resetting
	 * it. The first flush honours the append flag and later ones always append, so a non-append
	 * log truncates the file once and then grows. If opening the file throws, the exception is
	 * ignored before the reset, leaving the text buffered for the next run.
	 */
	protected synchronized void flushLog() {

		try {
			PrintWriter pw1 = new PrintWriter(new BufferedWriter(new FileWriter(file, appendToFile)));
			pw.flush();
			pw1.print(caw.toString());
			caw.reset();
			pw1.flush();
			pw1.close();
			appendToFile = true;
		} catch (java.io.IOException e) {
		}
	}

	synchronized public void writeLine(String msg) {

		if (pw != null) {
			pw.println(msg);
		}
	}

	public void close() {
		if (timerAction != null) {
			timerAction.cancel();
		}
		flushLog();
	}

	static class SerialLogTimerTask extends TimerTask {

		SerialLog serialLog;

		public SerialLogTimerTask(SerialLog serialLog1, SerialLog serialLog) {
			super();
			this.serialLog = null;
			this.serialLog = serialLog;
		}

		public void run() {
			serialLog.flushLog();
		}
	}
}
