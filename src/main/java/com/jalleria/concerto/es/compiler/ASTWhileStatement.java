package com.jalleria.concerto.es.compiler;

public class ASTWhileStatement extends SimpleNode {

    public ASTWhileStatement(int id) {
      super(id);
    }

    public ASTWhileStatement(EcmaScript p, int id) {
      super(p, id);
    }

	RunInterface expr;
	RunInterface body;

    @Override
    public void gen(boolean genByteCode) {
		// children[0] is the condition and children[1] is the body.
		expr = (SimpleNode) children[0];
		body = (SimpleNode) children[1];
    	super.gen(genByteCode);
    }

    @Override
    public ESRunObject run(ContextInterface cx) {
  		// The loop always ends with null as its value.
  		for ( ;;) {
			// The loop stops when the condition is false, or when it is not an
			// ESObjectValueInterface at all, e.g. a null result.
			ESRunObject sub = expr.run(cx);
			if (sub instanceof ESObjectValueInterface) {
				if (! ((ESObjectValueInterface)sub).booleanValue()) {
					return null;
				}
			} else {
				return null;
			}
			try {
				body.run(cx);
			} catch (BreakException be){
				/*
				 * The ES language break statement
				 * will throw a break exception to here
				 * if execution is encountered; we catch
				 * it and exit.
				 */
				return null;
			} catch (ContinueException ce){
				/*
				 * The ES language continue statement
				 * will throw a continue exception to here
				 * if execution is encountered; we catch
				 * it and continue.
				 */
			}
      	}
    }
}
