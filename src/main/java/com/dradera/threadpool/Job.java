package com.dradera.threadpool;

/** Work for a OneShotWorker: the resource it works on */
public class Job {
	/**
	 * Any object; the worker's doit decides what it means.
	 */
	protected Object jobResource;

	public Job(Object jobResource) {
		this.jobResource = jobResource;
	}

	public Object getJobResource() {
		return jobResource;
	}
}
