/*
 * Runs a for-var-in loop. It first declares the loop variable as undefined in the current context.
 * It then assigns each property name of the object in child two, as a string, and runs the body in
 * child three each time.
 */
package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;

public class ASTForVarInStatement extends SimpleNode {
  RunInterface statements;
  RunInterface var;
  RunInterface inVar;
  ReferenceInterface varRef;

  public ASTForVarInStatement(int id) {
    super(id);
  }

  public ASTForVarInStatement(EcmaScript p, int id) {
    super(p, id);
  }

  public void gen(boolean debug) {
    varRef=(ReferenceInterface)(SimpleNode)children[0];
    inVar=(SimpleNode)children[2];
    statements=(SimpleNode)children[3];
    super.gen(debug);
  }

  public ESRunObject run(ContextInterface a) {
    ESRunObject variableValue=a.newUndefinedPrimitive();
    // The cast requires child zero to be an ASTIdentifier, and the declaration happens before the
    // object expression is evaluated.
    a.put(((ASTIdentifier)varRef).getName(),variableValue);

    ESObjectAccessInterface inVar1 = (ESObjectAccessInterface)inVar.run(a);
    Enumeration fields=inVar1.fields();//names of the properties

    while(fields.hasMoreElements()) {
      try {
    	  //put a variable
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
