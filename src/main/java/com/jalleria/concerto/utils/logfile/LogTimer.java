/*
 * Wraps a single shared static Timer: Schedule does nothing until Init has created it, and Cancel
 * stops it.
 */
package com.jalleria.concerto.utils.logfile;

import java.util.Timer;
import java.util.TimerTask;

/** Small enclosure round java Timer
 */


public class LogTimer {
	protected static Timer timer = null;
	
	
	public static void Cancel() {
		if(timer!=null)
			timer.cancel();
	}

	public static void Init() {
		timer = new Timer();
	}
	
	public static void Schedule(TimerTask tt, long pause, long freq) {
		if(timer!=null)
			timer.schedule(tt, pause, freq);
	}
}
