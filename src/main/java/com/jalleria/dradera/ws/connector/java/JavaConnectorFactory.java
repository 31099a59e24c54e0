package com.jalleria.dradera.ws.connector.java;

import com.jalleria.dradera.ws.connector.Bounds;
import com.jalleria.dradera.ws.connector.ConnectorFactoryBase;
import com.jalleria.dradera.ws.connector.ConnectorInstantiationException;
import com.jalleria.dradera.ws.connector.ConnectorInterface;
import com.jalleria.dradera.ws.parameters.ArrayParameter;
import com.jalleria.dradera.ws.parameters.StringParameter;
import com.jalleria.dradera.ws.parameters.ValueParameter;
import com.jalleria.dradera.ws.parameters.ValueParameterInterface;

/**
 * The factory used to create Connector objects. In addition to defining the Java Class of the Connector, this (factory) is the means
 * provided to build the parameter object which Connectors you to define the constructor parameters used by your Connector
 * implementation.
 * 
 * 
 */
public class JavaConnectorFactory extends ConnectorFactoryBase {
	private static JavaConnectorFactory theInstance;
	
	/**
	 * Private so that instances are obtained only through getInstance().
	 */
	private JavaConnectorFactory() {
	}
	
	public static ValueParameterInterface[] getConnectorContructorParams() {
		// Describes a single constructor parameter: the array of class names searched for
		// exposable methods.
		ValueParameter params[] = new ValueParameter[1];
		
		ArrayParameter array = new ArrayParameter("classNameArray", null, "Each element of the classNameArray is a String class name to search for exposable methods", new Bounds(1, Bounds.UNBOUNDED)); 
		// Every element of the array is described by this String parameter.
		array.setParameter(new StringParameter ("className", null, "Class name", null));
		params[0] = array;
		
		return params;
	}

	/**
	 * The given values go unchanged to the JavaConnector constructor.
	 */
	public ConnectorInterface getConnector(ValueParameterInterface[] vpis) throws ConnectorInstantiationException {
		return new JavaConnector(vpis);
	}

	/**
	 * The instance is created on the first call; every later call returns that same object.
	 */
	public static JavaConnectorFactory getInstance() {
		if (theInstance == null) {
			theInstance = new JavaConnectorFactory();
		}
		return theInstance;
	}
}
