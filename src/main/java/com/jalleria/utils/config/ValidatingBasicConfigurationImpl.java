package com.jalleria.utils.config;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * A log configuration that validates itself once it has been built
 */

public abstract class ValidatingBasicConfigurationImpl extends LogConfigurationImpl {

	/**
	 * Does not validate, because nothing has been built.
	 */
	public ValidatingBasicConfigurationImpl() {
		super();
	}

	/**
	 * @param newNode a valid w3c node, parsed from XML
	 * @throws ConfigurationException
	 */
	public ValidatingBasicConfigurationImpl(Node newNode) throws ConfigurationException {
		// Called from here, validateConfiguration runs before a subclass's own field initialisers
		// and constructor body.
		super(newNode);
		// Runs after the logs are built and LogManager.init is called, so validation can log, and
		// a failure still leaves LogManager pointing at this instance.
		validateConfiguration();
	}

	/**
	 * @param newNode a valid w3c node, parsed from XML
	 * @param thisElementName the name of the configuration element
	 * @throws ConfigurationException
	 */
	public ValidatingBasicConfigurationImpl(Node newNode, String thisElementName) throws ConfigurationException {
		super(newNode, thisElementName);
		validateConfiguration();
	}

	/**
	 * @param newNode a valid w3c node, parsed from XML
	 * @param thisElementName the name of the configuration element
	 * @param extraLogs a hashtable of log destinations to handle messages whose
	 *  destination was specified by a parent configuration.
	 * @throws ConfigurationException
	 */
	public ValidatingBasicConfigurationImpl(Node newNode, String thisElementName, Hashtable extraLogs) throws ConfigurationException {
		super(newNode, thisElementName, extraLogs);
		validateConfiguration();
	}


	/**
	 * Used to validate the configuration supplied
	 */
	protected abstract void validateConfiguration() throws ConfigurationException;

}
