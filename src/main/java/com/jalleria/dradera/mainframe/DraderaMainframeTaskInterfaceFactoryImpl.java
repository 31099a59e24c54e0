/*
 * Supplies mainframe tasks: getTask builds a DraderaMainframeTaskImpl, so all nine task keys are
 * checked and a missing one fails with a configuration exception.
 */
package com.jalleria.dradera.mainframe;

import com.jalleria.dradera.api.DraderaException;
import com.jalleria.dradera.api.DraderaTaskInterface;
import com.jalleria.dradera.api.DraderaTaskInterfaceFactory;

import java.util.Properties;

public class DraderaMainframeTaskInterfaceFactoryImpl extends DraderaTaskInterfaceFactory {

	public DraderaTaskInterface getTask(final Properties pConfigurationProperties)
			throws DraderaException {
		return new DraderaMainframeTaskImpl(pConfigurationProperties);
	}
}
