/*
 * Holds the parameter identifiers that function declarations read directly, and running it yields
 * null.
 */
package com.jalleria.concerto.es.compiler;

public class ASTFormalParameterList extends SimpleNode {
  public ASTFormalParameterList(int id) {
    super(id);
  }

  public ASTFormalParameterList(EcmaScript p, int id) {
    super(p, id);
  }

  public ESRunObject run(ContextInterface a) {
    return null;
  }
}
