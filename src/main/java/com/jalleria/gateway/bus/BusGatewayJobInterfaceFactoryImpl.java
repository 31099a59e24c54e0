package com.jalleria.gateway.bus;

import com.jalleria.gateway.api.GatewayJobInterface;
import com.jalleria.gateway.api.GatewayJobInterfaceFactory;

import java.util.Properties;

public class BusGatewayJobInterfaceFactoryImpl extends GatewayJobInterfaceFactory {

  /**
   * A new job on each call; props are the task settings BusGateway reads (taskName, coDiv, operId,
   * operPassword).
   */
  public GatewayJobInterface getGatewayJob(Properties props) {
    BusGatewayJob job = new BusGatewayJob();
    job.setProperties(props);
    return job;
  } // getGatewayJob
} // BusGatewayJobInterfaceFactoryImpl
