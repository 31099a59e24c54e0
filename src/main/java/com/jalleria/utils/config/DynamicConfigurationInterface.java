package com.jalleria.utils.config;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Provides mechanisms for implementations of BasicConfigurationInterface to receive
 * configuration changes.
 *
 *
 */
public interface DynamicConfigurationInterface
{
	/**
	 * Allows client components to register for configuration changed events.
	 * 
	 * @param listener A DynamicConfigurationListenerInterface object
	 */
	public void registerDynamicConfigurationListener(DynamicConfigurationListenerInterface listener);

	/**
	 * Allows client components to deregister from configuration changed events.
	 * 
	 * @param listener A DynamicConfigurationListenerInterface object
	 */
	public void deregisterDynamicConfigurationListener(DynamicConfigurationListenerInterface listener);

	/**
	 * Allows for a new configuration document to be passed in and for the component to process this and pass
	 * the new document out to all of the registered listeners.
	 * 
	 * @param configuration org.w3c.dom.Node object containing configuration information.
	 * 
	 * @throws ConfigurationException Thrown on processing.
	 */
	public void setNewConfiguration(Node configuration) throws ConfigurationException;
	
	/**
	 * Returns any currently registered listeners for dynamic configuration changes.
	 *
	 * @return HashTable containing implementations of client configuration listeners.
	 */
	public Hashtable getDynamicConfigurationListeners();
}
