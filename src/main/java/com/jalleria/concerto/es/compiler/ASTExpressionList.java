/*
 * Runs each child expression in order for its side effects, discards the results and yields
 * undefined.
 */
package com.jalleria.concerto.es.compiler;

public class ASTExpressionList extends SimpleNode {
  public ASTExpressionList(int id) {
    super(id);
  }

  public ASTExpressionList(EcmaScript p, int id) {
    super(p, id);
  }

  public ESRunObject run(ContextInterface a) {
    int numChildren=jjtGetNumChildren();
    for(int i=0;i<numChildren;i++) {
      ((SimpleNode)children[i]).run(a);
    }
    return a.newUndefinedPrimitive();
  }
  
  /**
   * Passes the flag on to every child, so each one follows the caller's choice about returning a
   * value.
   */
  public void setReturnSomething(boolean b) {
    super.setReturnSomething(b);
    int numChildren=jjtGetNumChildren();
    for(int i=0;i<numChildren;i++) {
      ((SimpleNode)children[i]).setReturnSomething(b);
    }    
  }
}
