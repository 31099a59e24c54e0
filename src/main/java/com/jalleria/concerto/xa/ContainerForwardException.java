/*
 * Redirect exception that carries the location a forward should reach.
 */
package com.jalleria.concerto.xa;

public class ContainerForwardException extends RedirectException {
  public ContainerForwardException(String location) {
    super(location);
  }
}
