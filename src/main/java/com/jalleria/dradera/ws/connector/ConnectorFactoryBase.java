package com.jalleria.dradera.ws.connector;

import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

/**
 * The base class of Connector factories. Each factory also has the static methods getInstance() and
 * getConnectorContructorParams(), which the servlet calls by name.
 */
public abstract class ConnectorFactoryBase {
	/**
	 * Builds a Connector from values matching the factory's described constructor parameters.
	 */
	public abstract ConnectorInterface getConnector(ValueParameterInterface[] vpis) throws ConnectorInstantiationException;
}
