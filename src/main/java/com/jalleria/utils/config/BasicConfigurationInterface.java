package com.jalleria.utils.config;

import java.util.Enumeration;

/**
 * Provides access to configuration entries for environment entries and init
 * parameters.
 * @see BasicConfigurationImpl
 *
 */
public interface BasicConfigurationInterface
{
	/**
	 * Returns an environment entry object for the passed in key.
	 *
	 * @param key The key identifying the environment entry.
	 * @return Environment entry object or null if it could not be found.
	 */
	public Object getEnvEntryValue(String key);

	/**
	 * Returns an environment entry description object for the passed in key.
	 *
	 * @param key The key identifying the environment entry.
	 * @return Environment entry object or null if it could not be found.
	 */
	public String getEnvEntryDescription(String key);

	/**
	 * Returns an enumeration of all environment entry names for the present configuration document.
	 *
	 * @return Enumeration containing names of environment entries.
	 */
	public Enumeration getEnvEntryNames();

	/**
	 * Returns a init param object for the passed in key.
	 *
	 * @param key The key identifying the init-param.
	 * @return Init param object or null if it could not be found.
	 */
	public String getInitParam(String key);

	/**
	 * Returns an enumeration of all init param names for the present configuration document.
	 *
	 * @return Enumeration containing names of init param entries.
	 */
	public Enumeration getInitParamNames();
}
