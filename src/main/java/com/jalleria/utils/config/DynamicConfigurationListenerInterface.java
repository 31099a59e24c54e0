package com.jalleria.utils.config;

/**
 * Implemented by configuration users who will listen for configuration changes.
 * 
 *
 */
public interface DynamicConfigurationListenerInterface
{
	/**
	 * Implementation of this method should be in place to pick up any changes to
	 * configuration presented by any DynamicConfigurationInterface implementation. This method
	 * will be called after configuration has been set and passed to all registered listeners.
	 * 
	 * After this method is called it is presumed that you will then extract details form the 
	 * new configuration.
	 * 
	 * @param newConfigurationInterface object implementing BasicConfigurationInterface.
	 */
	public void configurationChanged(BasicConfigurationInterface newConfigurationInterface);
}
