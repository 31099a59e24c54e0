package com.jalleria.concerto.es.compiler;

public class ASTBinaryExpressionSequence extends SimpleNode {

    // The operators applied left to right as one runnable
    protected RunInterface sequence;

    public ASTBinaryExpressionSequence(int id) {
        super(id);
    }

    public ASTBinaryExpressionSequence(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  Optimise for excecution: operand (operator operand)+ is left associative
     */

    public void gen(boolean debug)
    {
        RunInterface acc = (SimpleNode) children[0];
        // Children alternate operand and operator, folded left to right: a - b - c runs as (a - b)
        // - c. A trailing operator with no operand after it is skipped.
        for (int i = 1; i + 1 < jjtGetNumChildren(); i += 2)
        {
            acc = ((ASTOperator) children[i]).genOperator(acc, (SimpleNode) children[i + 1]);
        }
        sequence = acc;
        super.gen(debug);
    }

    public ESRunObject run(ContextInterface ctx)
    {
        return sequence.run(ctx);
    }

}
