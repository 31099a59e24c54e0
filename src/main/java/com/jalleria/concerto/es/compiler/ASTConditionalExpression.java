/*
 * Evaluates a conditional expression: gen binds the condition and the two branches, and run
 * evaluates only the branch that is chosen.
 */
package com.jalleria.concerto.es.compiler;

public class ASTConditionalExpression extends SimpleNode {
  RunInterface cond,trueState,falseState;

  public ASTConditionalExpression(int id) {
    super(id);
  }

  public ASTConditionalExpression(EcmaScript p, int id) {
    super(p, id);
  }

  public void gen(boolean debug) {
    cond=(SimpleNode)children[0];
    trueState=(SimpleNode)children[1];
    falseState=(SimpleNode)children[2];    
    super.gen(debug);
  }

  public ESRunObject run(ContextInterface a) {
    ESRunObject conditionCheck=cond.run(a);
    // A condition that is not an ESObjectValueInterface falls through to the false branch, so only
    // a value object can select the true branch.
    if(conditionCheck instanceof ESObjectValueInterface)
    	if(((ESObjectValueInterface)conditionCheck).booleanValue())
    		return trueState.run(a);
    	else
    		return falseState.run(a);
    return falseState.run(a);
  }
}
