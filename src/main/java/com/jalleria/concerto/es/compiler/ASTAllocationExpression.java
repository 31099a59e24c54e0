package com.jalleria.concerto.es.compiler;

public class ASTAllocationExpression extends SimpleNode {

    public ASTAllocationExpression(int id) {
        super(id);
    }

    public ASTAllocationExpression(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  The name of the constructor: an identifier or the first of a dotted name
     */

    public String getIdentifierName()
    {
        // The first child is an identifier or a dotted name whose first child is the identifier.
        // For new a.b() this gives "a".
        Node n = children[0];
        return ((ASTIdentifier) (n instanceof ASTIdentifier ? n : n.jjtGetChild(0))).getName();
    }

    /**
     *  RunInterface Methods: new constructor [ ( arguments ) ]
     */

    public ESRunObject run(ContextInterface ctx)
    {
        ESRunObject constructor = ((SimpleNode) children[0]).run(ctx);
        // Arguments exist only when a second child is present; new X runs with an empty argument
        // array.
        ESRunObject[] args = jjtGetNumChildren() > 1
            ? ((ASTFunctionCallParameters) children[1]).getParams(ctx) : new ESRunObject[0];
        if (constructor instanceof ESConstructorInterface)
        {
            return ((ESConstructorInterface) constructor).construct(args, ctx);
        }
        // The message names only the first identifier, even for a dotted constructor name.
        throw ctx.newRuntimeException(getIdentifierName() + " is not a constructor");
    }

}
