/*
 * Makes BasicConfigurationImpl concrete without adding behaviour; each constructor passes its
 * arguments to the matching superclass constructor, and no logs are built and no validation runs.
 */
package com.jalleria.utils.config;

import org.w3c.dom.Node;

public class SimpleConfigurationImpl extends  BasicConfigurationImpl {

	public SimpleConfigurationImpl() {
		super();
	}

	public SimpleConfigurationImpl(Node newNode) throws ConfigurationException {
		super(newNode);
	}

	public SimpleConfigurationImpl(Node newNode, String thisElementName) throws ConfigurationException {
		super(newNode, thisElementName);
	}


}
