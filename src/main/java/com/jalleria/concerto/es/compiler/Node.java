package com.jalleria.concerto.es.compiler;

/**
 * A node of the syntax tree built by the EcmaScript parser
 */
public interface Node {

  public void jjtOpen();

  public void jjtClose();

  public void jjtSetParent(Node n);

  public Node jjtGetParent();

  /**
   * The child goes at index i. SimpleNode grows its array to fit any i.
   */
  public void jjtAddChild(Node n, int i);

  public Node jjtGetChild(int i);

  public int jjtGetNumChildren();
}
