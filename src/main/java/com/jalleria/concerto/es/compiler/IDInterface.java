package com.jalleria.concerto.es.compiler;

/**
 * Implemented by objects that can be dereferenced to values. Used by IDENTIFIER.
 *
 */
interface IDInterface extends RunInterface {
  /**
   * Get the name of the identifier.
   */
  public String getName(ContextInterface context);
}
