/*
 * Names the property keys that mainframe connections and tasks require, and the fully qualified
 * names of this package's factory classes.
 */
package com.jalleria.dradera.mainframe;

import com.jalleria.dradera.api.DraderaConstants;

public interface DraderaMainframeConstants extends DraderaConstants {

	/**
	 * These three keys back the task's program, kernel and region getters and setters, and they
	 * are also part of TASK_PROPS.
	 */
	public static final String		PROGRAM = "program";
	public static final String		KERNEL = "kernel";
	public static final String		REGION = "region";	

	public static final String[]	CONNECTION_PROPS = {"machine","port"};
	public static final String[]	TASK_PROPS = {PROGRAM, KERNEL, REGION, "coDiv", "operId", "operPassword", "systemUserId", "systemPassword", "taskName"};

	public static final String		CONNECTION_FACTORY_CLASS = "com.jalleria.dradera.mainframe.DraderaMainframeConnectionInterfaceFactoryImpl";

	public static final String		TASK_FACTORY_CLASS = "com.jalleria.dradera.mainframe.DraderaMainframeTaskInterfaceFactoryImpl";
}
