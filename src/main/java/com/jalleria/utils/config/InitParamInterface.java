package com.jalleria.utils.config;

/**
 * Basic interface for classes looking to implement BasicConfigurationInterface.
 */
public interface InitParamInterface
{
	/**
	 * Gets the name of the last parsed entry.
	 *
	 * @return String containing name.
	 */
	public String getName();

	/**
	 * Gets the value of the last parsed entry.
	 *
	 * @return String containing value.
	 */
	public String getValue();

	/**
	 * Gets the description of the last parsed entry.
	 *
	 * @return String containing description.
	 */
	public String getDescription();
}
