/*
 * Runs a for-in loop. gen takes the target reference, the object and the body from children zero
 * to two. run assigns each property name of the object, as a string, to the reference before it
 * runs the body.
 */
package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;

public class ASTForInStatement extends SimpleNode {
  RunInterface statements;
  RunInterface var;
  RunInterface inVar;
  ReferenceInterface varRef;

  public ASTForInStatement(int id) {
    super(id);
  }

  public ASTForInStatement(EcmaScript p, int id) {
    super(p, id);
  }

  public void gen(boolean debug) {
    varRef=(ReferenceInterface)(SimpleNode)children[0];
    inVar=(SimpleNode)children[1];
    statements=(SimpleNode)children[2];
    super.gen(debug);
  }

  public ESRunObject run(ContextInterface a) {
    ESObjectAccessInterface inVar1 = (ESObjectAccessInterface)inVar.run(a);
    Enumeration fields=inVar1.fields();

    while(fields.hasMoreElements()) {
      try {
        varRef.put(a.newStringPrimitive((String)fields.nextElement()),a);
        statements.run(a);
      }
      catch(BreakException e) {
        break;
      }
      catch(ContinueException e) {
      }
    }
    return null;
  }
}
