package com.jalleria.concerto.es.compiler;

/**
 * An empty expression, such as the omitted parts of for(;;)
 */
public class ASTEmptyExpression extends SimpleNode {
  public ASTEmptyExpression(int id) {
    super(id);
  }

  public ASTEmptyExpression(EcmaScript p, int id) {
    super(p, id);
  }

  /**
   * Yields undefined rather than null, so callers always get a value.
   */
  public ESRunObject run(ContextInterface a) {
    return a.newUndefinedPrimitive();
  }
}
