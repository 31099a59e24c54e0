package com.dradera.threadpool;

/**
 * A thread that does one job. A master instance is only a prototype: OneShotBureau runs a clone
 * of it for each job.
 */
public abstract class OneShotWorker extends Thread {
	protected Job job;

	public OneShotWorker(ThreadGroup threadGroup, String name) {
		super(threadGroup, name);
	}

	public abstract void doit(Job job);

	/**
	 * Must return a new worker that has not been started.
	 */
	public abstract Object clone();

	public void setJob(Job job) {
		this.job = job;
	}

	public void run() {
		// job is null unless setJob ran before start.
		doit(job);
	}
}
