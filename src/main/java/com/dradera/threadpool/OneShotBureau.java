package com.dradera.threadpool;

/** Runs each job on a new clone of a master worker */
public class OneShotBureau {
	public void dispatch(OneShotWorker master, Job job) {
		// A Thread starts only once, so each job gets a fresh clone.
		OneShotWorker worker = (OneShotWorker)master.clone();
		worker.setJob(job);
		worker.start();
	}
}
