/*
 * Lists the property keys that bus connections and bus tasks must be given, and the fully
 * qualified names of this package's two factory classes.
 */
package com.jalleria.dradera.bus;

import com.jalleria.dradera.api.DraderaConstants;

public interface DraderaBusConstants extends DraderaConstants {

	/**
	 * Keys are checked in this order, and the first missing one is named in the exception.
	 */
	public static final String[]	CONNECTION_PROPS = {"machine","port", "env", "encoding", "systemUserId", "systemPassword"};
	
	public static final String[]	TASK_PROPS = {"coDiv", "operId", "operPassword", "taskName"};

	public static final String		CONNECTION_FACTORY_CLASS = "com.jalleria.dradera.bus.DraderaBusConnectionInterfaceFactoryImpl";

	public static final String		TASK_FACTORY_CLASS = "com.jalleria.dradera.bus.DraderaBusTaskInterfaceFactoryImpl";
}
