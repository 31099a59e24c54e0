/*
 * Runs an if or if-else statement through a small runner chosen once in gen, which holds the
 * condition node and the branch nodes. gen must have been called before run, because run only
 * delegates to that runner. Neither runner returns the result of the branch it executes; both
 * return null.
 */
package com.jalleria.concerto.es.compiler;

public class ASTIfStatement extends SimpleNode {

    protected RunInterface ifStatements;

    public ASTIfStatement(int id) {
        super(id);
    }

    public ASTIfStatement(EcmaScript p, int id) {
        super(p, id);
    }

    /**
     *  Optimise for excecution
     */

    public void gen(boolean returnSomething)
    {
        // children[0] is the condition and children[1] the then-branch. A third child, when
        // present, is the else-branch and selects IFELSE.
        SimpleNode sc = (SimpleNode) children[0];
        SimpleNode sb = (SimpleNode) children[1];

        if (children.length > 2)
        {
            ifStatements = new IFELSE(sc, sb, (SimpleNode) children[2]);
        }
        else
        {
            ifStatements = new IF(sc, sb);
        }
        super.gen(returnSomething);
    }

    /**
     *  RunInterface Methods
     */

    public ESRunObject run(ContextInterface ctx)
    {
         return ifStatements.run(ctx);
    }


    // Inner Class Definitions


    class IF implements RunInterface
    {
        RunInterface sc;
        RunInterface sb;

        public IF(RunInterface sc, RunInterface sb)
        {
            this.sc = sc;
            this.sb = sb;
        }

        public ESRunObject run(ContextInterface ctx)
        {
            ESRunObject r = sc.run(ctx);
            // A condition result that is not a value object runs neither branch.
            if (r instanceof ESObjectValueInterface)
            {
                if (((ESObjectValueInterface) r).booleanValue())
                    sb.run(ctx);
            }
            return null;
        }
    }


    class IFELSE implements RunInterface
    {
        RunInterface sc;
        RunInterface sb;
        RunInterface sb2;

        public IFELSE(RunInterface sc, RunInterface sb, RunInterface sb2)
        {
            this.sc = sc;
            this.sb = sb;
            this.sb2 = sb2;
        }

        public ESRunObject run(ContextInterface ctx)
        {
            ESRunObject r = sc.run(ctx);
            if (r instanceof ESObjectValueInterface)
            {
                if (((ESObjectValueInterface) r).booleanValue())
                    sb.run(ctx);
                else
                    sb2.run(ctx);
            }
            else
            {
                // A condition result that is not a value object takes the else-branch, unlike IF,
                // which then runs nothing.
                sb2.run(ctx);
            }
            return null;
        }
    }
}
