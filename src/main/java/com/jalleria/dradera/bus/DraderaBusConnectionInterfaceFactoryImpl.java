/*
 * Supplies bus connections: getConnection builds a DraderaBusConnectionImpl from the given
 * properties, so a missing required key fails here with the constructor's configuration exception.
 */
package com.jalleria.dradera.bus;

import com.jalleria.dradera.api.DraderaConnectionInterface;
import com.jalleria.dradera.api.DraderaConnectionInterfaceFactory;
import com.jalleria.dradera.api.DraderaException;

import java.util.Properties;

public class DraderaBusConnectionInterfaceFactoryImpl extends DraderaConnectionInterfaceFactory {

	public DraderaConnectionInterface getConnection(final Properties pConfigurationProperties)
			throws DraderaException {
		return new DraderaBusConnectionImpl(pConfigurationProperties);
	}
}
