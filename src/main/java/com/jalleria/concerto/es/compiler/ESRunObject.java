package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by run objects that can accept ESVisitors.
 */
public interface ESRunObject {
  /**
   * Hands this object to the visitor; the one method every run object must supply.
   */
  public void accept(ESRunObjectVisitorInterface v);
}
