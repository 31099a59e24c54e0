package com.jalleria.concerto.es.compiler;

public class ASTPropertyIdentifierReference extends SimpleNode {

    String name;

    public ASTPropertyIdentifierReference(int id) {
        super(id);
    }

    public ASTPropertyIdentifierReference(EcmaScript p, int id) {
        super(p, id);
    }


    /**
     *  Optimise for excecution
     */

    public void gen(boolean returnSomething)
    {
        // run relies on the name cached here, so gen must come first.
        name = ((ASTIdentifier) children[0]).getName();

        super.gen(returnSomething);
    }


    /**
     *  getIdentifierName - for use without run() to extract this property name
     */

    public String getIdentifierName()
    {
        // Reads the child directly, so this works before gen has run.
        return ((ASTIdentifier) children[0]).getName();
    }


    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
        // The property name as a string value
        return ctx.newStringPrimitive(name);
    }

}
