package com.jalleria.gateway.api;

import java.util.Properties;

 /**
* The GatewayJobInterfaceFactoryInterface interface defines an abstract
* factory for the creation of GatewayJobInterface objects. Specific 
* implementations can define their own properties to produce instances of the 
* relevant gateway jobs that target specific cultures or usage.
*
* @see GatewayJobInterface
* @see GatewayInterface
*/
public interface GatewayJobInterfaceFactoryInterface {

  /**
	* Implementations of the <b>getGatewayJob</b> method create a
  * GatewayJobInterface using the given properties.
  * 
  * @param properties the properties object that can be changed between 
  * customer invocations
  */
  public GatewayJobInterface getGatewayJob(Properties properties) throws Exception;
} // GatewayJobInterfaceFactoryInterface
