/*
 * Creates DRADERAConnector instances from named parameter arrays and passes on the connector's
 * constructor parameter template. getInstance builds one shared factory on first use and returns
 * it afterwards; the public constructor still allows separate instances.
 */
package com.jalleria.dradera.ws.connector.dradera;

import com.jalleria.dradera.ws.connector.ConnectorFactoryBase;
import com.jalleria.dradera.ws.connector.ConnectorInstantiationException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

public class DRADERAConnectorFactory extends ConnectorFactoryBase {

	private static DRADERAConnectorFactory theInstance;

	public DRADERAConnectorFactory() {
		super();
	}

	public ConnectorInterface getConnector(ValueParameterInterface[] vpis) throws ConnectorInstantiationException {
		// A missing required name makes the connector constructor throw
		// ConnectorInstantiationException.
		return new DRADERAConnector(vpis);
	}

	public static ValueParameterInterface[] getConnectorContructorParams() {
		return DRADERAConnector.getContructorParams();
	}

	public static DRADERAConnectorFactory getInstance() {
		
		if (theInstance == null) {
			theInstance = new DRADERAConnectorFactory();
		}
		return theInstance;
	}

}
