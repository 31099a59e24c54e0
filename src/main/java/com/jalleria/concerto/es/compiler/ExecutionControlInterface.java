package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by objects that can control an interpreter.
 */

public interface ExecutionControlInterface {
  /**
   * Start the interrupt process.
   */
  public void interrupt(SimpleNode node, ContextInterface context);

  /** 
  * Is interrupt requested.
  * */
  public boolean interruptRequested();
}
