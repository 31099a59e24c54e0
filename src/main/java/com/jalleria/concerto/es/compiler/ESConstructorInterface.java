package com.jalleria.concerto.es.compiler;

/**
 * Interface used to construct run objects.
 */

public interface ESConstructorInterface {
  /**
   * Builds a run object from the given property values within this context.
   */
  public ESRunObject construct(ESRunObject[] prop, ContextInterface context)
            ;
}
