package com.jalleria.concerto.es.compiler;

public class ASTAssignmentExpression extends SimpleNode {

    // The assignment as a runnable
    protected RunInterface op;

    public ASTAssignmentExpression(int id) {
        super(id);
    }

    public ASTAssignmentExpression(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  Optimise for excecution: LHS, operator, RHS
     */

    public void gen(boolean debug)
    {
        // Children are target, operator and value. The target must be flagged before the operator
        // is generated.
        SimpleNode lhs = (SimpleNode) children[0];
        if (lhs instanceof ASTCompositeReference)
        {
            // Mark as the target of an assignment
            ((ASTCompositeReference) lhs).isAssign(true);
        }
        if (lhs instanceof ASTIdentifier)
        {
            ((ASTIdentifier) lhs).setAutoCreate(true);
        }
        // The operator is built once here, so run needs gen to have been called first.
        op = ((ASTOperator) children[1]).genOperator(lhs, (SimpleNode) children[2]);
        super.gen(debug);
    }

    public ESRunObject run(ContextInterface ctx)
    {
        return op.run(ctx);
    }

}
