/*
 * Implements a return statement by throwing a ReturnException that carries the value of its
 * optional expression, so enclosing code can unwind to the caller. gen picks the evaluation
 * strategy once, and run only evaluates it and throws.
 */
package com.jalleria.concerto.es.compiler;

public class ASTReturnStatement extends SimpleNode {

	protected RunInterface returnExpr;

    public ASTReturnStatement(int id) {
      super(id);
    }

    public ASTReturnStatement(EcmaScript p, int id) {
      super(p, id);
    }


    @Override
    public void gen(boolean genByteCode) {
		// With no child the statement is a bare return, which yields the undefined primitive.
		if (jjtGetNumChildren() > 0) {
			returnExpr = new HAS_VALUE((SimpleNode) children[0]);
		} else {
			returnExpr = new NO_VALUE();
		}
		super.gen(genByteCode);
    }


    @Override
	public ESRunObject run(ContextInterface cx) {
		throw new ReturnException(returnExpr.run(cx));
    }


    class NO_VALUE implements RunInterface {

		RunInterface expr;

		public NO_VALUE() {
			super();
		}

    	@Override
		public ESRunObject run(ContextInterface cx) {
			return cx.newUndefinedPrimitive();
		}

    }


    class HAS_VALUE implements RunInterface {

		RunInterface expr;

		public HAS_VALUE( RunInterface expr) {
			super();
			this.expr = expr;
		}

    	@Override
		public ESRunObject run(ContextInterface cx) {
			return expr.run(cx);
		}

    }

}
