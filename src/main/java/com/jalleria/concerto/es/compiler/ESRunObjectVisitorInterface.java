package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by visitors to run objects.
 */

public interface ESRunObjectVisitorInterface {
  /**
   * Called with a run object; the only method a visitor must supply.
   */
  public void visitESRunObject(ESRunObject runObject)
            ;
}
