package com.jalleria.utils.config;

import com.jalleria.utils.log.DefinedLevelSerialLogInterface;
import com.jalleria.utils.log.NullDefinedLevelSerialLogImpl;

/**
 * Gives static access to the logs of a configuration that has previously been loaded.
 * LogManager.init(parentsLogConfigurationInterface); is a one-off initialisation,
 * usually on application startup. No configuration is available prior to this calling,
 * and if it is not called a fallback log will be used to avoid NPEs.
 * e.g:
 * 	DefinedLevelSerialLogInterface log = LogManager.getLog("logName");
 * log.info ("!!!!!!!");
 */

public class LogManager {
	/**
	 * Set only by init, so the last configuration passed in wins; passing null sends every later
	 * lookup to the fallback log.
	 */
	static LogConfigurationInterface configuration;
	/**
	 * Created on the first lookup made without a configuration, then reused.
	 */
	static DefinedLevelSerialLogInterface fallbackLog;

	private LogManager() {
		//static access only
	}

	/**
	 * Initialise with the specified configuration. If no configuration
	 * is available all Log access will go to a fallback log which discards the messages.
	 */
	public static void init(LogConfigurationInterface configuration) {
		LogManager.configuration = configuration;
	}

	/**
	 * @param logName the name of the defined Log
	 * @return the named DefinedLevelSerialLogInterface instance if the name is valid, or a fallback log
	 * @see LogConfigurationInterface#getLog(String)
	 */
	public static DefinedLevelSerialLogInterface getLog(String logName) {
		DefinedLevelSerialLogInterface result;
		// A log handed out before init stays the discarding one; calling init later does not
		// replace it for that caller.
		if(configuration == null) {
			if(fallbackLog == null) {
				fallbackLog = new NullDefinedLevelSerialLogImpl();
			}
			result = fallbackLog;
		}
		else {
			result = configuration.getLog(logName);
		}
		return result;
	}

}
