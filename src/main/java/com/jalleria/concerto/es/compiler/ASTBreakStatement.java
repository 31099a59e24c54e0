package com.jalleria.concerto.es.compiler;

public class ASTBreakStatement extends SimpleNode {
  public ASTBreakStatement(int id) {
    super(id);
  }

  public ASTBreakStatement(EcmaScript p, int id) {
    super(p, id);
  }

  /**
   * A break never returns a value; it leaves through BreakException.
   */
  public ESRunObject run(ContextInterface a) {
    throw new BreakException();
  }
}
