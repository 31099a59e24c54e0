/*
 * Runs a for loop from four children, which are the initializer, the condition, the update and the
 * body. The initializer runs once, before the first test.
 */
package com.jalleria.concerto.es.compiler;

public class ASTForStatement extends SimpleNode {
  /**
   * for(initial;expr;end){body}
   */
  RunInterface initial, expr, end, body;

  public ASTForStatement(int id) {
    super(id);
  }

  public ASTForStatement(EcmaScript p, int id) {
    super(p, id);
  }

  public void gen(boolean debug) {
    initial=(SimpleNode)children[0];
    expr=(SimpleNode)children[1];
    end=(SimpleNode)children[2];
    ((SimpleNode)end).setReturnSomething(false);      
    body=(SimpleNode)children[3];    
    super.gen(debug);
  }

  public ESRunObject run(ContextInterface a) {
    initial.run(a);
    ESRunObject eso;
    while(true) {
      eso=expr.run(a);
      // The loop stops when the condition is not a value object or is false. A ContinueException
      // still reaches the update, but a BreakException skips it.
      if(!(eso instanceof ESObjectValueInterface)
          || !((ESObjectValueInterface)eso).booleanValue())
        break;
      try {
        body.run(a);
      }
      catch(BreakException e) {
        break;
      }
      catch(ContinueException e) {
      }
      end.run(a);
    }
    return null;
  }
}
