/*
 * Evaluates a logical OR over the child expressions, left to right, stopping at the first child
 * whose value is true.
 */
package com.jalleria.concerto.es.compiler;

public class ASTOrExpressionSequence extends SimpleNode {

    public ASTOrExpressionSequence(int id) {
        super(id);
    }

    public ASTOrExpressionSequence(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        boolean b = false;

        int startIndex = 0;
        int endIndex = jjtGetNumChildren();
        int i = startIndex;
        // Once b is true the loop stops, so later children never run. Results that are not value
        // objects count as false, and no children gives false. The result is a boolean primitive
        // from the context, never a child's own value.
        while (!b && i < endIndex)
        {
            ESRunObject v = ((SimpleNode) children[i]).run(ctx);

            // Results that are not values are ignored
            if (v instanceof ESObjectValueInterface)
            {
                b = (b || ((ESObjectValueInterface) v).booleanValue());
            }
            i++;
        }

        return ctx.newBooleanPrimitive(b);
    }

}
