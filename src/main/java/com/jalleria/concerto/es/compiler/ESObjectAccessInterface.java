package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;

/**
 * Interface implemented by run objects that have fields (properties) that can be named.
 */

public interface ESObjectAccessInterface extends ESRunObject {

  /**
   * Delete the fields of the object with this name.
   */
  public boolean delete(String name)
            ;

  /**
   * Get an enumeration of the fields.
   */
  public Enumeration fields()
            ;

  /**
   * Get the field with this name.
   */
  public ESRunObject get(String name) throws NoSuchFieldException;

  /**
   * Return true if this object has fields.
   */
  public boolean hasFields()
            ;

  /**
   * Set the value of the field of this object.
   */
  public void put(String name, ESRunObject value)
            ;
}
