/*
 * Tracks debug clients by id, each with its page watcher and the set of page names it wants to
 * debug, and hands out increasing connection numbers. Clients register with addDebugClient, then
 * add or drop watched pages. debugPage takes a list of client ids and chooses the first registered
 * client whose watcher is not busy and that watches the page. It notifies that watcher and returns
 * it.
 */
package com.jalleria.concerto.debug;

import com.dradera.pjsdebug.interfaces.PageWatcherInterface;

import java.util.Hashtable;
import java.util.Vector;

/**
 *	Contains all the debugging information:
 *  both all the potential pages that can be debugged and id of the
 *  clients that are watching the pages.   
 */
public class DebugManagerImpl implements DebugManagerInterface {
	
	/**
	*	Connection number
	*/
	protected long connNumber=0;
	
	/**
	*	Map used to store instances of PageWatcher
	*/
	protected Hashtable clientMap=null;
	
	public DebugManagerImpl(){
		clientMap=new Hashtable();
	}
		
	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#addDebugClient(String,PageWatcherInterface)
	*/
	public synchronized boolean addDebugClient(String id,
		PageWatcherInterface pw){
		boolean success=false;
		// A duplicate id is refused with false, and the existing entry is kept.
		if (!clientMap.containsKey(id)){
			clientMap.put(id,new WatcherInfo(id,pw));
			success=true;
		}
		return success;
	}

	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#debugPage(Vector,String)
	*/
	public PageWatcherInterface debugPage(Vector clientIds,String pageName){
		PageWatcherInterface res=null;
		// The order of clientIds sets priority, and unregistered ids are skipped. Returns null
		// when no client qualifies.
		for (int i=0;i<clientIds.size();i++){
			WatcherInfo ci=(WatcherInfo)clientMap.get(clientIds.elementAt(i));
			if (ci!=null && !ci.watcher.isBusy()){
				if (ci.watchedPages.containsKey(pageName)){
					ci.watcher.pageAccessed(pageName);
					res=ci.watcher;
					break;		
				}
			}	
		}
		return res;
	}

	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#getNewConnectionNumber()
	*/
	public synchronized long getNewConnectionNumber(){
		long connNum;
		// Post-increment, so the first call returns 0, the next 1, and so on.
		connNum=connNumber++;
		return connNum;
	}
	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#removeDebugClient(String)
	*/
	public boolean removeDebugClient(String id){
		boolean success=false;
		// The removed entry's fields are nulled after it leaves the map; false means the id was
		// not registered.
		WatcherInfo wi=(WatcherInfo)clientMap.remove(id);
		if (wi!=null){
			wi.id=null;
			wi.watchedPages=null;
			wi.watcher=null;
			success=true;
		}
		return success;
	}

	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#stopWatchingAllPagesForClient(String)
	*/
	public boolean stopWatchingAllPagesForClient(String id){
		boolean success=false;
		WatcherInfo ci=(WatcherInfo)clientMap.get(id);
		if (ci!=null){
			ci.watchedPages.clear();
			success=true;		
		}
		return success;
	}

	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#stopWatchingPageForClient(String,String)
	*/
	public boolean stopWatchingPageForClient(String id,String page){
		boolean success=false;
		WatcherInfo ci=(WatcherInfo)clientMap.get(id);
		if (ci!=null){
			if (ci.watchedPages.containsKey(page))
			{
			 ci.watchedPages.remove(page);
			 success=true;
		  }	
		}	
		return success;
	}

	/**
	 * @see com.jalleria.concerto.debug.DebugManagerInterface#watchPageForClient(String,String)
	*/
	public boolean watchPageForClient(String id,String page){
		boolean success=false;
		WatcherInfo ci=(WatcherInfo)clientMap.get(id);
		if (ci!=null)
		{
			// Watching a page that is already watched still reports success; false means only that
			// the client id is unknown.
			if (!ci.watchedPages.containsKey(page)){
				String tmp=new String(page);
				ci.watchedPages.put(tmp,tmp);
			}	
			success=true;
		}	
		return success;
	}
}
