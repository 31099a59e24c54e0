package com.jalleria.concerto.es.compiler;

/**
 * A script object wrapping a Java object
 */
public interface JavaWrapperInterface extends ESRunObject {

  /**
   * JavaObject.get compares this by identity to decide whether to reuse a wrapper.
   */
  public Object getObject();
}
