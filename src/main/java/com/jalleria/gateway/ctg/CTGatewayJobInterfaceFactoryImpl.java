package com.jalleria.gateway.ctg;

import com.jalleria.gateway.api.GatewayJobInterface;
import com.jalleria.gateway.api.GatewayJobInterfaceFactory;

import java.util.Properties;

public class CTGatewayJobInterfaceFactoryImpl extends GatewayJobInterfaceFactory {

  /**
   * A new job on each call; props must hold coDiv, operId, kernel and taskName, which the request
   * builder writes into the commarea.
   */
  public GatewayJobInterface getGatewayJob(Properties props) {
    CTGatewayJob job = new CTGatewayJob();
    job.setProperties(props);
    return job;
  } // getGatewayJob
} // CTGatewayJobInterfaceFactoryImpl
