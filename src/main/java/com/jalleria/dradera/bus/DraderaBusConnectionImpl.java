/*
 * Runs a bus task through a gateway made by a named factory. The constructor checks that every
 * required connection key is present. execute then takes a DraderaBusTaskImpl, copies its timeout,
 * properties and parameters onto a fresh gateway job and runs it once. It writes the returned
 * parameters, and the cycle data of a fully finished job, back into the same task object.
 */
package com.jalleria.dradera.bus;

import com.jalleria.gateway.api.GatewayInterface;
import com.jalleria.gateway.api.GatewayInterfaceFactory;
import com.jalleria.gateway.api.GatewayJobInterface;
import com.jalleria.gateway.api.GatewayJobInterfaceFactory;
import com.jalleria.dradera.api.DraderaConfigurationException;
import com.jalleria.dradera.api.DraderaConnectionInterface;
import com.jalleria.dradera.api.DraderaException;
import com.jalleria.dradera.api.DraderaTaskInterface;
import com.jalleria.utils.pool.PoolableObject;

import java.util.Properties;

public class DraderaBusConnectionImpl implements DraderaConnectionInterface {

	/**
	 * Holds the caller's Properties object itself, so later changes by the caller or through
	 * setHost and setPort are seen by every following execute.
	 */
	private Properties properties;

	public DraderaBusConnectionImpl(final Properties pConfigurationProperties) throws DraderaConfigurationException {

		validateProperties(pConfigurationProperties);
		if(pConfigurationProperties!=null) {
			properties = pConfigurationProperties;
		} else {
			properties = new Properties();
		}
	}

	/**
	 * Throws on null input or on the first CONNECTION_PROPS key that is missing; only presence is
	 * checked, so a key with an empty value passes, and the method never returns false.
	 */
	private boolean validateProperties(final Properties pConfigurationProperties) throws DraderaConfigurationException {
		if(pConfigurationProperties!=null) {
			for (int i = 0; i < DraderaBusConstants.CONNECTION_PROPS.length; i++) {
				if (!pConfigurationProperties.containsKey(DraderaBusConstants.CONNECTION_PROPS[i])) {
					throw new DraderaConfigurationException(DraderaBusConstants.CONNECTION_PROPS[i]
					                                       				+ " is not present in configuration Properties");
				}
			}
		} else {
			throw new DraderaConfigurationException("Configuration Properties are null");
		}
		return true;
	}

	public DraderaTaskInterface execute(final DraderaTaskInterface pDraderaTaskInterface) throws DraderaException {
		if(!(pDraderaTaskInterface instanceof DraderaBusTaskImpl)) {
			throw new DraderaException("DraderaBusConnectionImpl can only accept DraderaBusTaskImpl");
		}
		DraderaBusTaskImpl draderaTask = (DraderaBusTaskImpl)pDraderaTaskInterface;
		GatewayInterface gatewayInterface = null;
		try {
			gatewayInterface = GatewayInterfaceFactory.getInstance("com.jalleria.gateway.bus.BusGatewayInterfaceFactoryImpl").getGateway(properties);
			gatewayInterface.setTimeoutMillis(draderaTask.getTimeoutMillis());
			GatewayJobInterface gatewayJob = GatewayJobInterfaceFactory.getInstance("com.jalleria.gateway.bus.BusGatewayJobInterfaceFactoryImpl").getGatewayJob(draderaTask.getProperties());

			gatewayJob.setParameters(draderaTask.getParameters());
			gatewayInterface.run(gatewayJob);
			
			if(gatewayJob.getError()==null) {
				draderaTask.setParameters(gatewayJob.getParameters());
				// Report data is stored only when this single run leaves the job finished, with a
				// complete cycle and no further cycle; otherwise the task comes back with its
				// parameters only.
				if(gatewayJob.isFinished() && gatewayJob.isCycleComplete() && ! gatewayJob.hasNextCycle()) {
					draderaTask.setReportData(gatewayJob.getCycleData());
				}
				return draderaTask;
			} else {
				throw new DraderaException("Error During Execution: "+gatewayJob.getError());
			}
		} catch (Exception e){
			throw new DraderaException("Exception running Task: "+e.getMessage());
		} finally {
			// Runs on success and failure alike, so a pooled gateway is reset after every use.
			if(gatewayInterface!=null) {
				if(gatewayInterface instanceof PoolableObject) {
					((PoolableObject)gatewayInterface).reset();
				}
				gatewayInterface = null;
			}
		}
	}

	public String getHost() {
		return properties.getProperty("machine");
	}

	public String getPort() {
		return properties.getProperty("port");
	}
	
	public String[] getRequiredProperties() {
		return DraderaBusConstants.CONNECTION_PROPS;
	}

	public void setHost(String pHost) {
		properties.setProperty("machine", pHost);
	}

	public void setPort(String pPort) {
		properties.setProperty("port", pPort);
	}
}
