package com.jalleria.concerto.debug;

import com.dradera.pjsdebug.interfaces.PageWatcherInterface;

import java.util.Vector;

/**
 *	Contains all the debugging information:
 *  both all the potential pages that can be debugged and id of the
 *  clients that are watching the pages.   
 */
public interface DebugManagerInterface {

	/**
	*	Adds the client to debug list
	*/
	public boolean addDebugClient(String id,
		PageWatcherInterface pw);
	
	/**
	*	Runs the page in debug mode if possible.
	*  return null if no pages are allowed to run debug at this point. 
	*/
	public PageWatcherInterface debugPage(Vector clientIdsToSearch,String pageUrl);

	/**
	*	Returns a new connection number.
	*/
	public long getNewConnectionNumber();
	
	/**
	*	Removes the client from the debug list
	*/
	public boolean removeDebugClient(String id);

	/**
	*	Removes all pages from the list of pages that the client wants to watch
	*	in debug mode
	*/
	public boolean stopWatchingAllPagesForClient(String id);
	
	/**
	*	Removes page from list of pages that the client wants to watch in debug 
	*	mode
	*/
	public boolean stopWatchingPageForClient(String id,String page);
	
	/**
	*	Adds page to list of pages that the client wants to debug
	*/
	public boolean watchPageForClient(String id,String page);
}
