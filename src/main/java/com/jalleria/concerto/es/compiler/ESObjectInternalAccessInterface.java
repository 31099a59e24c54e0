package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;

/**
 * Interface implemented by run objects that have both public and internal fields (properties) that can be named.
 */

public interface ESObjectInternalAccessInterface extends ESObjectAccessInterface {
  /**
   * Enumerates the internal fields as well as the public ones.
   */
  public Enumeration  allFields();
}
