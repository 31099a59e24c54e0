package com.jalleria.concerto.es.compiler;

public class ASTAndExpressionSequence extends SimpleNode {

    public ASTAndExpressionSequence(int id) {
        super(id);
    }

    public ASTAndExpressionSequence(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        boolean b = true;

        int endIndex = jjtGetNumChildren();
        int i = 0;
        // Stops at the first false value, so later operands are not run. An empty sequence gives
        // true. The result is always a boolean, not an operand's value.
        while (b && i < endIndex)
        {
            ESRunObject v = ((SimpleNode) children[i]).run(ctx);

            // Results that are not values are ignored
            if (v instanceof ESObjectValueInterface)
            {
                b = ((ESObjectValueInterface) v).booleanValue();
            }
            i++;
        }

        return ctx.newBooleanPrimitive(b);
    }

}
