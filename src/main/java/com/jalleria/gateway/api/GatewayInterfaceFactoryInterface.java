package com.jalleria.gateway.api;

import java.util.Properties;

/**
* The GatewayInterfaceFactoryInterface interface defines an abstract
* factory for the creation of GatewayInterface objects. Specific implementations 
* can define their own properties to produce instances of the relevant gateway 
* that target specific cultures or usage.
*
* @see com.jalleria.gateway.api.GatewayInterface
* @see com.jalleria.gateway.api.GatewayJobInterface
*/
public interface GatewayInterfaceFactoryInterface {

  /**
	* Implementations of the <b>getGateway</b> method return a 
  * GatewayInterface set up from the given properties.
  * 
  * @param properties the properties object that can be changed between 
  * customer invocations
  */
  public GatewayInterface getGateway(Properties properties) throws Exception;
}
