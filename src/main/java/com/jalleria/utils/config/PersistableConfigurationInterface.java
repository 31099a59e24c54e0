package com.jalleria.utils.config;

/**
 * Implemented by configurations that can write themselves out to a named file.
 */
public interface PersistableConfigurationInterface {
	/**
	 * @param fileName the name of the propsFile to be created
	 * @return True for success, False for failure
	 */
	public boolean persistConfiguration(String fileName);
}
