package com.jalleria.concerto.debug;

import com.dradera.pjsdebug.interfaces.PageWatcherInterface;

import java.util.Hashtable;

/**
 * The purpose of this class is to keep track of information relating to a single PageWatcher.
 */

class WatcherInfo {
	public String id;
	public PageWatcherInterface watcher;
	public Hashtable watchedPages;

	public WatcherInfo(String id, PageWatcherInterface watcher) {
		this.id = id;
		this.watcher = watcher;
		// Created empty for each watcher, so no two watchers share a page table.
		watchedPages = new Hashtable();
	}
}
