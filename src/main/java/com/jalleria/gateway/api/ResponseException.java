package com.jalleria.gateway.api;

 /**
* An output data exception that has occurred when interacting with a gateway
* @see GatewayInterface
*/

public class ResponseException extends Exception {

  /**
  * Create a ResponseException with no details.
  */
  public ResponseException() {
    // The message stays null, so callers reading getMessage must allow for that.
    super();
  } // ResponseException

  /**
  * Create a ResponseException with details
  */
  public ResponseException(String msg) {
    super(msg);
  } // ResponseException

} // ResponseException
