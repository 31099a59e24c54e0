/*
 * Node type that only passes its constructor arguments to SimpleNode and defines nothing else.
 */
package com.jalleria.concerto.es.compiler;

public class ASTWithStatement extends SimpleNode {

    public ASTWithStatement(int id) {
      super(id);
    }

    public ASTWithStatement(EcmaScript p, int id) {
      super(p, id);
    }

}
