package com.jalleria.gateway.api;

import java.util.Properties;

/**
* The GatewayInterface interface represents an abstract gateway and as such 
* defines the basic functionality expected of a gateway implementation.
*
* This interface makes use of the <b>GatewayJobInterface</b>
* object which both transmits and receives data.
*
* @see GatewayJobInterface
* @see GatewayInterfaceFactory
* @see GatewayJobInterfaceFactory
*/
public interface GatewayInterface {

  /**
  * Implementations of the <b>run</b> method execute the 
  * request defined in the GatewayJobInterface object passed in. Where possible
  * this object is used to return the response from the gateway.
  *
  * @param job the GatewayJobInterface containing the request
  * @return the GatewayJobInterface containing the response. This may or may not
  * be the object passed in and categorically cannot be assumed to be the object
  * passed in unless implementers of this interface state as such.
  */
  public GatewayJobInterface run(GatewayJobInterface job) throws RequestException;

  /**
  * Implementations of the <b>getProperties</b> method return a Properties 
  * object containing the properties utilised by the gateway.
  *
  * @return the java.util.Properties object containing the gateway properties.
  */
  public Properties getProperties();

  /**
  * The <b>setProperties</b> method sets the properties to use in the current 
  * gateway.
  *
  * @param props the java.util.Properties object containing the properties 
  */
  public void setProperties(Properties props)throws IllegalArgumentException;

  /**
  * Implementations of the <b>setTimeoutMillis</b> method set the timeout in 
  * milliseconds. If a request is not completed then the request will fail. 
  *
  * @param time the maximum amount of time in milliseconds to wait for data 
  * to be received
  **/
  public void setTimeoutMillis(long time);

  /**
  * if TRUE then the gateway is open to external communication
  **/
  public boolean gatewayOpen();

  /**
  * Implementations of the <b>terminate</b> method close the current gateway 
  * and free all associated resources.
  **/
  public void terminate();
}
