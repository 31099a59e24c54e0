/*
 * Holds the script debugger's settings (port, log file name, log level, log flush interval and the
 * list of client hosts allowed to connect) and checks each value as it is set. The constructor
 * reads each one from servlet init parameters through the matching setter, so a missing parameter
 * keeps the default and a bad one aborts construction with a
 * ConcertoServletConfigurationException. The allowed-host list can later be grown, shrunk or
 * replaced. isClientScriptDebugHostAllowed tests a client address against it.
 */
package com.jalleria.concerto.debug;

import com.jalleria.concerto.servlet.script.ConcertoServletConfigurationException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;

public class ConcertoDebugSettings {
	public static final int DEFAULT_DEBUG_PORT=7868;
	public static final int MIN_PORT=0; 
	public static final int MAX_PORT=65535;
	
	public static final String DEFAULT_DEBUG_LOG_FILENAME="$ctxtmp/debug_log.txt";
	public static final int DEFAULT_DEBUG_LOG_LEVEL=1;
	public static final int MIN_LOG_LEVEL=0;
	public static final int MAX_LOG_LEVEL=5;
	public static final int DEFAULT_DEBUG_LOG_FLUSH_INTERVAL=120;
	public static final int MIN_FLUSH_INTERVAL=0;
	public static final int MAX_FLUSH_INTERVAL=60*60;
	
	public static final String DEFAULT_DEBUG_HOSTS_ALLOWED="127.0.0.1";  
	
	public static final String DEBUG_PORT="script_debugger_port";
	public static final String DEBUG_LOG_FILENAME="script_debugger_log_filename";
	public static final String DEBUG_LOG_LEVEL="script_debugger_log_level";
	public static final String DEBUG_LOG_FLUSH_INTERVAL="script_debugger_log_flush_interval";
	public static final String DEBUG_HOSTS_ALLOWED="script_debugger_hosts_allowed";
	
	public static final String HOST_EXISTS="Host allowed already exists";
	public static final String HOST_EXISTS_NOT="Host allowed not found";
	
	static final String COMMA=",";
	
	/**
	 * These fields start at the defaults and change only through the setters below, which check
	 * ranges before assigning.
	 */
	int debugPort=DEFAULT_DEBUG_PORT;
	String debugLogFilename=DEFAULT_DEBUG_LOG_FILENAME;
	int debugLogLevel=DEFAULT_DEBUG_LOG_LEVEL;
	int debugLogFlushInterval=DEFAULT_DEBUG_LOG_FLUSH_INTERVAL;
	String[] debugHostsAllowed={DEFAULT_DEBUG_HOSTS_ALLOWED};
	
	/**
	 * A missing init parameter arrives as null, and each String setter returns early on null, so
	 * the default stays. An empty hosts parameter also keeps the default, because separate returns
	 * null for it and the hosts setter ignores null.
	 */
	public ConcertoDebugSettings(ServletConfig config) throws ConcertoServletConfigurationException{
		setScriptDebuggerPort(config.getInitParameter(DEBUG_PORT));
		setScriptDebuggerLogFilename(config.getInitParameter(DEBUG_LOG_FILENAME));
		setScriptDebuggerLogLevel(config.getInitParameter(DEBUG_LOG_LEVEL));
		setScriptDebuggerLogFlushInterval(config.getInitParameter(DEBUG_LOG_FLUSH_INTERVAL));
		setScriptDebuggerHostsAllowed(separate(config.getInitParameter(DEBUG_HOSTS_ALLOWED),COMMA));
	}
	
	public void addScriptDebuggerHostAllowed(String host) throws ConcertoServletConfigurationException{
		if (host==null)
			return;
		String[] tmpHosts=new String[debugHostsAllowed.length+1];
		for (int i=0;i<debugHostsAllowed.length;i++){
			if (debugHostsAllowed[i].equals(host))
				throw new ConcertoServletConfigurationException(HOST_EXISTS);
			tmpHosts[i]=debugHostsAllowed[i];
		}
		tmpHosts[tmpHosts.length-1]=host;
		setScriptDebuggerHostsAllowed(tmpHosts);
	}
		
	public String[] getScriptDebuggerHostsAllowed() {
		return debugHostsAllowed;
	}
	public String getScriptDebuggerLogFilename() {
		return debugLogFilename;
	}
	public int getScriptDebuggerLogFlushInterval() {
		return debugLogFlushInterval;
	}
	public int getScriptDebuggerLogLevel() {
		return debugLogLevel;
	}
	public int getScriptDebuggerPort() {
		return debugPort;
	}
		
	public boolean isClientScriptDebugHostAllowed(String clientHost){
		try {
			for (int i=0;i<debugHostsAllowed.length;i++){
				String toBeMatched;
				if (separate(debugHostsAllowed[i],".").length!=-1)
					toBeMatched=debugHostsAllowed[i];
				else
					toBeMatched=InetAddress.getByName(debugHostsAllowed[i]).getHostAddress();		
					
				// Entries without '*' must equal the client string exactly.
				if (toBeMatched.indexOf("*")!=-1){
					//if the allowed host has a wild card, match it part by part against the client host
					String[] ippP=separate(toBeMatched,".");
					String[] clientHostP=separate(clientHost,".");
					int j=0;
					while(j<4 && j<ippP.length && j<clientHostP.length && (ippP[j].equals(clientHostP[j]) || ippP[j].equals("*")))
						j++;
					if (j==4)
						return true;
					else 
						continue;
				}
				else {
					if (toBeMatched.equals(clientHost))
						return true;
					else	
						continue;
				}
			}
			return false;
		}	
		catch (UnknownHostException e){
		}
		
		return false;
	}
		
	/**
	 * The new array is one shorter, so only a removal that frees a slot fits. If the host is
	 * absent, the last kept entry finds j equal to tmpHosts.length and HOST_EXISTS_NOT is thrown
	 * before the list is replaced.
	 */
	public void removeScriptDebuggerHostAllowed(String host) throws ConcertoServletConfigurationException{
		String[] tmpHosts=new String[debugHostsAllowed.length-1];
		int j=0;
		for (int i=0;i<debugHostsAllowed.length;i++){
			if (debugHostsAllowed[i].equals(host))
				continue;
			if (j==tmpHosts.length)
				throw new ConcertoServletConfigurationException(HOST_EXISTS_NOT);
			tmpHosts[j++]=debugHostsAllowed[i];	
		}
		setScriptDebuggerHostsAllowed(tmpHosts);
	}		
	
	 /**
	  * Splits on any of the delimiter characters and trims each token. StringTokenizer skips empty
	  * tokens, so " a , ,b" gives {"a","b"}. Null or empty input gives null instead of an empty
	  * array.
	  */
	 private String[] separate(String strToSep,String delimiter){
		 if (strToSep==null || "".equals(strToSep))
		 	return null;
		 
		 StringTokenizer commaPuttingTokenizer=new StringTokenizer(strToSep,delimiter);
		 String[] returnArr=new String[commaPuttingTokenizer.countTokens()];
		 for (int i=0;i<returnArr.length;i++){
		 	returnArr[i]=commaPuttingTokenizer.nextToken().trim();
		 }
		 return returnArr;
	 }
	 
	 /**
	  * Null is ignored, so the previous list stays in place. Otherwise the given array becomes the
	  * list itself, not a copy.
	  */
	 public void setScriptDebuggerHostsAllowed(String[] hostsAllowed){
	 	if (hostsAllowed==null) return;
	 	this.debugHostsAllowed=hostsAllowed;
	 }
	 /**
	  * Null keeps the current name, while an empty name is rejected.
	  */
	 public void setScriptDebuggerLogFilename(String debugLogFilename) throws ConcertoServletConfigurationException{
	 	if (debugLogFilename==null) return;
	 	if ("".equals(debugLogFilename))
	 		throw new ConcertoServletConfigurationException("Script debugger log filename cannot be empty.");
	 	this.debugLogFilename=debugLogFilename;
	 	
	 }
	 /**
	  * The bounds are inclusive, 0 to 3600.
	  */
	 public void setScriptDebuggerLogFlushInterval(int debugLogFlushInterval) throws ConcertoServletConfigurationException{
	 	if (debugLogFlushInterval<MIN_FLUSH_INTERVAL || debugLogFlushInterval>MAX_FLUSH_INTERVAL)
	 		throw new ConcertoServletConfigurationException("Script debugger log flush interval ["+debugLogFlushInterval+"] not between min ["+MIN_FLUSH_INTERVAL+"] and max ["+MAX_FLUSH_INTERVAL+"]");
	 	this.debugLogFlushInterval=debugLogFlushInterval;
	 }
	 /**
	  * Parsing is separate from the range check, so "abc" fails here as not a number while "4000"
	  * parses and is then rejected by the int overload for exceeding 3600.
	  */
	 public void setScriptDebuggerLogFlushInterval(String debugLogFlushStr) throws ConcertoServletConfigurationException{
	 	if (debugLogFlushStr==null) return;
	 	try {
	 		int debugLogFlush=new Integer(debugLogFlushStr).intValue();
	 		setScriptDebuggerLogFlushInterval(debugLogFlush);
	 	}		 	
	 	catch (NumberFormatException e){
	 		throw new ConcertoServletConfigurationException("Script debugger log flush time ["+debugLogFlushStr+"] is not a number");
	 	}
	 }
	 /**
	  * The bounds are inclusive, 0 to 5.
	  */
	 public void setScriptDebuggerLogLevel(int debugLogLevel) throws ConcertoServletConfigurationException{
	 	if (debugLogLevel<MIN_LOG_LEVEL || debugLogLevel>MAX_LOG_LEVEL)
	 		throw new ConcertoServletConfigurationException("Script debugger log level ["+debugLogLevel+"] not between min ["+MIN_LOG_LEVEL+"] and max ["+MAX_LOG_LEVEL+"]");
	 	this.debugLogLevel=debugLogLevel;
	 }
	 public void setScriptDebuggerLogLevel(String debugLogLevelStr) throws ConcertoServletConfigurationException{
	 	if (debugLogLevelStr==null) return;
	 	try {
	 		int debugLevel=new Integer(debugLogLevelStr).intValue();
	 		setScriptDebuggerLogLevel(debugLevel);
	 	}		 	
	 	catch (NumberFormatException e){
	 		throw new ConcertoServletConfigurationException("Script debugger log level ["+debugLogLevelStr+"] is not a number");
	 	}
	 }
	 /**
	  * The bounds are inclusive, so 0 and 65535 are both accepted.
	  */
	 public void setScriptDebuggerPort(int debugPort) throws ConcertoServletConfigurationException{
	 	if ((debugPort<MIN_PORT || debugPort>MAX_PORT))
	 		throw new ConcertoServletConfigurationException("Script debugger port ["+debugPort+"] not between min ["+MIN_PORT+"] and max ["+MAX_PORT+"]");
	 	this.debugPort=debugPort;
	 }
	 /**
	  * For example, "70000" parses as a number but fails the int overload's range check, while
	  * "port" fails here with a not-a-number message.
	  */
	 public void setScriptDebuggerPort(String debugPortStr) throws ConcertoServletConfigurationException{
	 	if (debugPortStr==null) return;
	 	try {
	 		int debugPort=new Integer(debugPortStr).intValue();
	 		setScriptDebuggerPort(debugPort);
	 	}		 	
	 	catch (NumberFormatException e){
	 		throw new ConcertoServletConfigurationException("Debug port ["+debugPortStr+"] is not a number");
	 	}
	 		 		 	
	 }
}
