package com.jalleria.concerto.es.compiler;

/**
 * Evaluates its identifier child, giving the variable's value, not its name.
 */
public class ASTPropertyValueReference extends SimpleNode {

    public ASTPropertyValueReference(int id) {
        super(id);
    }

    public ASTPropertyValueReference(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  getIdentifierName - for use without run() to extract this property value name
     */

    public String getIdentifierName()
    {
        // Assumes child 0 is an ASTIdentifier; any other node type fails the cast.
        return ((ASTIdentifier) children[0]).getName();
    }

    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        return ((SimpleNode) children[0]).run(ctx);
    }

}
