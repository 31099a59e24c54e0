package com.jalleria.concerto.es.compiler;

/**
 * Anything that can be run in a context to give a value
 */
public interface RunInterface {

  /**
   * Nodes compute a value; a value object such as JavaObject returns itself.
   */
  public ESRunObject run(ContextInterface context);
}
