/*
 * Settings a pool offers its timed items: the Timer and idle time used to schedule each item's
 * removal after disuse, plus a log.
 */
package com.jalleria.utils.pool;

import com.jalleria.utils.log.DefinedLevelSerialLogInterface;

import java.util.Timer;

public interface TimedPoolInterface {

	public static final int DEFAULT_IDLE_TIME = 600; // seconds (10 mins)
	
	public Timer getTimer();
	
	public void setTimer(Timer timer);
	
	public long getIdleTimeMillis();
	
	public int getIdleTime();
	
	public void setIdleTime(int seconds);
	
	public DefinedLevelSerialLogInterface getLog();
}
