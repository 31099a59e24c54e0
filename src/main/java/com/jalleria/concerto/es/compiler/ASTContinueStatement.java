/*
 * Signals a continue by throwing ContinueException, which the loop nodes catch to move on to their
 * next iteration.
 */
package com.jalleria.concerto.es.compiler;

public class ASTContinueStatement extends SimpleNode {
  public ASTContinueStatement(int id) {
    super(id);
  }

  public ASTContinueStatement(EcmaScript p, int id) {
    super(p, id);
  }

  public ESRunObject run(ContextInterface a) {
    throw new ContinueException();
  }
}
