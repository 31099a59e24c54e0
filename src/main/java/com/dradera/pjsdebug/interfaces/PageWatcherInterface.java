package com.dradera.pjsdebug.interfaces;

public interface PageWatcherInterface {
	public boolean isBusy();

	public void pageAccessed(String pageName);

	public boolean areRunning();
}
