package com.jalleria.concerto.es.compiler;

public class ASTPostfixExpression extends SimpleNode {
  
    // LHS of postfix expression
    protected RunInterface current;

    // Operation as a runnable
    protected RunInterface op;


    public ASTPostfixExpression(int id) {
        super(id);
    }

    public ASTPostfixExpression(EcmaScript p, int id) {
        super(p, id);
    }


    /**
     *  Optimise for excecution
     */

    public void gen(boolean returnSomething)
    {
        // LHS of postfix expressions are expected to be references. For
        // identifiers this means it is OK to create new identifiers on
        // the fly if they don't exist.

        current = (SimpleNode) children[0];
        // Postfix operands must be assignable: composite references are flagged as assignment
        // targets and identifiers may create their variable.
        if (current instanceof ASTCompositeReference)
        {
            // Mark as the target of an assignment
            ((ASTCompositeReference) current).isAssign(true);
        }
        if (current instanceof ASTIdentifier)
        {
            ((ASTIdentifier) current).setAutoCreate(true);
        }

        // Build the operator as a runnable on the operand
        op = ((ASTOperator) children[1]).genOperator(current);

        super.gen(returnSomething);
    }


    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        ESRunObject result = null;

        if (returnSomething)
        {
            // The before value is copied into a new number because op may write into c in place.
            // For i = 5, i++ returns 5 and leaves i at 6. Without the copy, the result would show
            // 6.
            ESRunObject c = current.run(ctx);
            if (c instanceof ESObjectValueInterface)
            {
                // Return the before value eg i++ returns
                // the value before i = i + 1
                result = ctx.newNumericPrimitive
                             (
                              ((ESObjectValueInterface) c).doubleValue()
                             );
            }
            else
            {
                // Result is not a numeric value so NaN
                result = ctx.newNumericPrimitive(Double.NaN);
            }
        }
        // The update always runs, whether or not the result is used, and only after the before
        // value was read.
        op.run(ctx);
        return result;
    }

}
