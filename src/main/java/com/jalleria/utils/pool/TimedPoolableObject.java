package com.jalleria.utils.pool;

import java.util.TimerTask;

/**
 * A poolable object that is removed from its timed pool and frees its resources once it has
 * stayed unused for the pool's idle time. The inactivity timer is started on reset() and
 * cancelled on grab().
 * 
 * @see DynamicTimedPoolableObject
 */
public abstract class TimedPoolableObject extends PoolableObject {
	
	/**
	 * Only the task stored here may expire the object. Replacing or clearing the field disarms a
	 * task that is already scheduled.
	 */
	protected TimerTask inactivityTimer;
		
	public synchronized void grab() throws PoolException { 
		super.grab();
		cancelTimer();
	}
	
	public synchronized void reset() { 
		super.reset(); 
		startTimer();
	}
	
	private void cancelTimer() {
		if (this.inactivityTimer != null) {
			this.inactivityTimer.cancel();
			this.inactivityTimer = null;
		}
	}
	
	private void startTimer() {
		PoolInterface parentPool = this.getParentPool();
		
		// With no parent pool, or a pool that is not timed, no timer is started and the object
		// never expires.
		if (parentPool != null && parentPool instanceof TimedPoolInterface) {
			inactivityTimer = new TimedPoolableObjectTimerTask(this, this);
			((TimedPoolInterface)parentPool).getTimer().schedule(inactivityTimer, ((TimedPoolInterface)parentPool).getIdleTimeMillis());
		}		
	}
	
	
	static class TimedPoolableObjectTimerTask extends TimerTask {
		
		TimedPoolableObject target;
		
		public TimedPoolableObjectTimerTask(TimedPoolableObject owner, TimedPoolableObject target) {
			this.setTarget(target);
		}
		
		public void run() {
			// This locks the same monitor as grab() and reset(), so an expiry cannot interleave
			// with a grab.
			synchronized (this.target) {
				// A superseded task, or one that fires after the object was grabbed again, does
				// nothing.
				if (this.target.inactivityTimer == this && !this.target.inUse()) {
					if (this.target.getParentPool() != null) {
						this.target.getParentPool().remove(this.target);
					}					
					this.target.setParentPool(null);
					this.target.freeResources();
				}
			}
		}

		public TimedPoolableObject getTarget() {
			return target;
		}

		public void setTarget(TimedPoolableObject target) {
			this.target = target;
		}
	}
}
