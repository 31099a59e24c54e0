package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by run objects that have attributes.
 */

public interface ESAttributeAccessInterface extends ESRunObject {

  /**
   * Get the attributes for this object.
   */
  public ESRunObject getAttributes()
            ;

  /**
   * Set the attributes for this object.
   */
  public void setAttributes(ESRunObject attributes)
            ;
}
