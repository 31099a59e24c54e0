package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by run objects representing arrays.
 */

public interface ESArrayAccessInterface extends ESObjectAccessInterface {

  /**
   * Get the value of the array element.
   */
  public ESRunObject get(int index) throws NoSuchFieldException;

  /**
   * Get the length of this array.
   */
  public int getLength()
            ;

  /**
   * Store a value in this array.
   */
  public void put(int index, ESRunObject value)
            ;
}
