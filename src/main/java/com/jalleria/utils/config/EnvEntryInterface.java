package com.jalleria.utils.config;

/**
 * Used in various basic configuration interfaces as a loose container type
 * in objects looking to implement BasicConfigurationInterface.
 */
public interface EnvEntryInterface
{
	/**
	 * Gets the name of the environment entry.
	 * @return String containing name of environment entry.
	 */
	public String getName();

	/**
	 * Gets the value of the environment entry.
	 * @return Object containing value of environment entry.
	 */
	public Object getValue();

	/**
	 * Gets the description of the environment entry.
	 * @return String containing description of environment entry.
	 */
	public String getDescription();

	/**
	 * Gets the type of the environment entry.
	 * @return String containing type of environment entry.
	 */
	public String getType();
}
