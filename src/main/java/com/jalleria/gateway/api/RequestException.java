package com.jalleria.gateway.api;

/**
* An input data exception that has occurred when interacting with a gateway 
* @see GatewayInterface
*/

public class RequestException extends Exception {

  /**
  * Create a RequestException with no details.
  */
  public RequestException() {
    // The message stays null, so callers reading getMessage must allow for that.
    super();
  } // RequestException

  /**
  * Create a RequestException with details
  */
  public RequestException(String msg) {
    super(msg);
  } // RequestException

} // RequestException
