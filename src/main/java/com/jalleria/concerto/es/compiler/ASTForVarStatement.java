/*
 * Reuses ASTForStatement's four-child loop unchanged, so only the node type differs.
 */
package com.jalleria.concerto.es.compiler;

public class ASTForVarStatement extends ASTForStatement {
  public ASTForVarStatement(int id) {
    super(id);
  }

  public ASTForVarStatement(EcmaScript p, int id) {
    super(p, id);
  }
}
