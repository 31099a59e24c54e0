package com.jalleria.gateway.bus;

import com.jalleria.gateway.api.GatewayInterface;
import com.jalleria.gateway.api.GatewayInterfaceFactory;

import java.util.Properties;

public class BusGatewayInterfaceFactoryImpl extends GatewayInterfaceFactory {

  /**
   * A new, unpooled gateway on each call, with props as its bus settings (machine, port, env,
   * encoding, system user).
   */
  public GatewayInterface getGateway(Properties props) {
    BusGateway gateway = new BusGateway();
    gateway.setProperties(props);
    return gateway;
  } // getGateway
} // BusGatewayInterfaceFactoryImpl
