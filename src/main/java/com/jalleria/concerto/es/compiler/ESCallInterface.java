package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by run objects representing function calls (ES Function)
 */

public interface ESCallInterface extends ESRunObject {  

  /**
   * Runs the call with the given parameters in the given context.
   */
  public ESRunObject call(ESRunObject[] callParams, ContextInterface context)
            ;

  /**
   * Return the original name used to reference this object, if applicable.
   */
  public String getReferencedName();
}
