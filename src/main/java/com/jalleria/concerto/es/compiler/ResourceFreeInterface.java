package com.jalleria.concerto.es.compiler;

/**
 * An object holding resources that are freed when its context is done with it
 */
public interface ResourceFreeInterface {

  /**
   * Called once the owning context no longer needs the object.
   */
  public void freeResources();
}
