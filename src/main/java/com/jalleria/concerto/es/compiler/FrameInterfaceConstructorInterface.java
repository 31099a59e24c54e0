package com.jalleria.concerto.es.compiler;

/**
 * Interface used to create FrameInterfaces.
 */

public interface FrameInterfaceConstructorInterface {

  /**
   * Create a frame.
   */
  public FrameInterface createFrame();
}
