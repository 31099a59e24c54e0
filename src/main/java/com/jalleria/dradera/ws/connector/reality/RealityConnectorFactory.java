package com.jalleria.dradera.ws.connector.reality;

import com.jalleria.dradera.ws.connector.ConnectorFactoryBase;
import com.jalleria.dradera.ws.connector.ConnectorInstantiationException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

/**
 * This class is used to retrieve an instance of RealityConnector
 * 
 * @see RealityConnector
 */
public class RealityConnectorFactory extends ConnectorFactoryBase {
	static private RealityConnectorFactory theInstance;
	
	/**
	 * Private so the only instance comes from getInstance.
	 */
	private RealityConnectorFactory() {
	}
	
	/**
	 * Delegates so the parameter list stays defined beside the connector's own constructor.
	 */
	public static ValueParameterInterface[] getConnectorContructorParams() {
		return RealityConnector.getContructorParams();
	}

	/**
	 * Instance the real connector for the specified connector parameters.
	 * 
	 * @param vpis ValueParameterInterface[]
	 * @return instance - ConnectorInterface
	 * @throws ConnectorInstantiationException
	 */
	public ConnectorInterface getConnector(ValueParameterInterface[] vpis)
			throws ConnectorInstantiationException {
		// Each call builds a fresh RealityConnector from the given parameters; the factory keeps
		// no reference to it.
		return new RealityConnector(vpis);
	}

	/**
	 * Only one instance of the factory.
	 * 
	 * @return RealityConnectorFactory
	 */
	static public RealityConnectorFactory getInstance() {
		if (theInstance == null)
			theInstance = new RealityConnectorFactory();
		return theInstance;
	}

}
