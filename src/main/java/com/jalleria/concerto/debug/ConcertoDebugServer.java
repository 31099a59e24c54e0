/*
 * Debug server on a given port that hands accepted sockets to the debug session and screens each
 * client by host address.
 */
package com.jalleria.concerto.debug;

import com.dradera.genericServer.GenericServer;
import com.dradera.threadpool.OneShotBureau;

import java.io.IOException;
import java.net.Socket;

public class ConcertoDebugServer
	extends GenericServer
	{
	ConcertoDebugSettings debugSettings;
	
	public ConcertoDebugServer(
		int port, 
		ConcertoDebugSession debugSession,
		ConcertoDebugSettings settings
		) throws IOException
		{
		super(
			port, 
			debugSession,
			new OneShotBureau()
			);
		debugSettings = settings;
		}

	
	/**
	 * Accepts the socket only when the settings allow the client's numeric IP address string.
	 */
	protected boolean allowConnection(Socket skt){	
		return debugSettings.isClientScriptDebugHostAllowed(
			skt.getInetAddress().getHostAddress()
			);
		}

	protected String getStartupMessage(){
		return new String();
		}

	
	/**
	 * Assumes the handler master is a MasterConcertoDebugSession; closes its debug handler and
	 * restarts it before the base server stops.
	 */
	public void stop(){
	
		((MasterConcertoDebugSession)this.handlerMaster).closeDebugHandler();
		((MasterConcertoDebugSession)this.handlerMaster).start();
		super.stop();
		}	
	}
