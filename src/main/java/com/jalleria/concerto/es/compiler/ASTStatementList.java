/*
 * Runs its child statements in order and returns the last one's result, or null when the list is
 * empty.
 */
package com.jalleria.concerto.es.compiler;

public class ASTStatementList extends SimpleNode {

    public ASTStatementList(int id) {
      super(id);
    }

    public ASTStatementList(EcmaScript p, int id) {
      super(p, id);
    }


    @Override
    public ESRunObject run(ContextInterface cx) {
        int n = jjtGetNumChildren();
        ESRunObject rtn = null;
      	for (int i = 0; i < n; i++) {
			rtn = ((SimpleNode) children[i]).run(cx);
       	}
        return rtn;
    }
}
