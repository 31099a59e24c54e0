package com.jalleria.utils.config;

import com.jalleria.utils.log.DefinedLevelSerialLogInterface;

import java.util.Hashtable;

/**
 * A more specific configuration interface to support traditional XML config with log capabilities
 */

public interface LogConfigurationInterface extends BasicConfigurationInterface {

	/**
	 * @param name the name of the defined Log
	 * @return the named defined Log instance or a NullDefinedLevelSerialLogImpl instance if the name is not valid
	 *
	 * Note if the LogManager has been initialised with this interface, this method call
	 * can be wrapped by LogManager.getLog(String) so that after:
	 * LogManager.init(someConfiguration);
	 * a log is obtained by:
	 * DefinedLevelSerialLogInterface log = LogManager.getLog("some_log_name");
	 */
	public DefinedLevelSerialLogInterface getLog(String name);
	/**
	 * Returns the defined logs keyed by log name; getLog gives a discarding log for names absent
	 * from it.
	 */
	public Hashtable getLogs();
}
