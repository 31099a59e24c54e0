package com.jalleria.concerto.es.compiler;

/**
 * A reference that can be assigned to
 */
public interface ReferenceInterface extends RunInterface {

  /** Assign the value to the reference */
  public void put(ESRunObject value, ContextInterface ctx);

  /** Declare the reference in the top frame with the value */
  public void putAtTop(ESRunObject value, ContextInterface ctx);
}
