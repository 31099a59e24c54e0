/*
 * Sized pool that also supplies the Timer and idle time its timed items use to expire, and can
 * create a number of items up front. Idle time is set in seconds and kept in milliseconds. Each
 * constructor without a Timer argument creates a new Timer, which runs its own non-daemon thread.
 */
package com.jalleria.utils.pool;

import com.jalleria.utils.log.DefinedLevelSerialLogInterface;

import java.util.Timer;

public class TimedSizedPool extends SizedPool implements TimedPoolInterface {

	/**
	 * Milliseconds: setIdleTime(600) stores 600000, and getIdleTime divides it back to 600.
	 */
	protected long idleTime = 0;
	protected static final int DEFAULT_INIT_POOL_SIZE = 0;
	protected int initialPoolSize = DEFAULT_INIT_POOL_SIZE;
	
	protected Timer timer;
	
	private DefinedLevelSerialLogInterface log = null;
	
	public TimedSizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize) {
		this(itemCreator, maxPoolSize, new Timer(), DEFAULT_IDLE_TIME, DEFAULT_INIT_POOL_SIZE);
	}
	
	public TimedSizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize, int idleTime, int initialPoolSize) {
		this(itemCreator, maxPoolSize, new Timer(), idleTime, initialPoolSize);
	}
	
	public TimedSizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize, int idleTime) {
		this(itemCreator, maxPoolSize, new Timer(), idleTime, DEFAULT_INIT_POOL_SIZE);
	}
	
	public TimedSizedPool(PoolItemCreatorInterface itemCreator) {
		this(itemCreator, new Timer(), DEFAULT_IDLE_TIME);
	}
	
	/**
	 * Keeps the default size limit of 5 and creates no items up front.
	 */
	public TimedSizedPool(PoolItemCreatorInterface itemCreator, Timer timer, int idleTime) {
		super(itemCreator);
		this.setTimer(timer);
		this.setIdleTime(idleTime);		
	}
	
	
	public TimedSizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize, Timer timer, int idleTime, int initialPoolSize) {
		super(itemCreator, maxPoolSize);
		this.setTimer(timer);
		this.setIdleTime(idleTime);
		this.setInitialPoolSize(initialPoolSize);
		// Pre-created items are not grabbed, so no inactivity timer runs for them until their
		// first reset. A PoolException stops the loop and is only printed: with a limit of 5 and 7
		// initial items, the sixth createItem throws and the pool starts with 5 items.
		try {
			for (int i = 0; i < initialPoolSize; i++) {
				PoolableObject po = this.createItem();
				po.setParentPool(this);
				this.addPoolableItem(po);
			}
		} catch (PoolException e) {
			e.printStackTrace();
		}
	}
	
	public TimedSizedPool(PoolItemCreatorInterface itemCreator, int maxPoolSize, Timer timer, int idleTime) {
		this(itemCreator, maxPoolSize, timer, idleTime, DEFAULT_INIT_POOL_SIZE);
	}
	
	public Timer getTimer() {
		return timer;
	}
	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	public int getIdleTime() {
		return ((int)idleTime) / 1000;
	}

	public long getIdleTimeMillis() {
		return idleTime;
	}
	public void setIdleTime(int idleTime) {
		this.idleTime = idleTime * 1000L;
	}
	
	public void setInitialPoolSize(int initialPoolSize) {
		this.initialPoolSize = initialPoolSize;
	}
	
	public int getInitialPoolSize() {
		return this.initialPoolSize;
	}
	
	public DefinedLevelSerialLogInterface getLog() {
		return this.log;
	}
	
	public void setLog(DefinedLevelSerialLogInterface log) {
		this.log = log;
	}
	
	/**
	 * get() takes free items first and creates the rest, and holding every item until the loop
	 * ends keeps get() from returning the same one twice. The finally block resets each item,
	 * making it free again and, for timed items, starting its idle timer, even when a get() throws
	 * partway through.
	 */
	protected void increasePoolItemCount(int itemCount) throws PoolException {
		PoolableObject[] things = new PoolableObject[itemCount];
		try {
			for (int i = 0; i < itemCount; i++) {
				things[i] = this.get();
			}
		} finally {
			for (int i = 0; i < itemCount; i++) {
				if (things[i] != null) {
					things[i].reset();
				}
			}
		}
	}

}
