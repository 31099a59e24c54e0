/*
 * Evaluates a unary expression. gen asks the operator node (first child) to build a runnable for
 * the operand (second child), and run just invokes it.
 */
package com.jalleria.concerto.es.compiler;

public class ASTUnaryExpression extends SimpleNode {

	protected RunInterface operator;

    public ASTUnaryExpression(int id) {
      super(id);
    }

    public ASTUnaryExpression(EcmaScript p, int id) {
      super(p, id);
    }


    @Override
    public void gen(boolean genByteCode) {
		operator = ((ASTOperator)children[0]).genOperator((SimpleNode)children[1]);
		super.gen(genByteCode);
    }


    @Override
	public ESRunObject run(ContextInterface cx) {
		return operator.run(cx);
    }
 
}
