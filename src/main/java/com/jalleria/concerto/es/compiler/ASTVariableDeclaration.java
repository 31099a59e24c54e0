/*
 * Declares a variable. gen chooses between storing the initialiser's value or the undefined
 * primitive, and run performs the store through the identifier reference's putAtTop, returning
 * null.
 */
package com.jalleria.concerto.es.compiler;

public class ASTVariableDeclaration extends SimpleNode {

	/**
	 * The expression we shall evaluate.
	 */
	protected RunInterface decl;

    public ASTVariableDeclaration(int id) {
      super(id);
    }

    public ASTVariableDeclaration(EcmaScript p, int id) {
      super(p, id);
    }


    @Override
    public void gen(boolean genByteCode) {
    	// Two children mean there is an initialiser, as in var x = 1, while a lone identifier, as
    	// in var x, gets undefined.
    	if (children.length > 1) {
			decl = new VALUE((ReferenceInterface) children[0], (SimpleNode) children[1]);
    	} else {
			decl = new NULL((ReferenceInterface) children[0]);
    	}
        super.gen(genByteCode);
    }


    @Override
    public ESRunObject run(ContextInterface cx) {
		decl.run(cx);
    	return null;
    }

    class NULL implements RunInterface {

		ReferenceInterface ID;

		public NULL( ReferenceInterface ID) {
			super();
			this.ID = ID;
		}

    	@Override
		public ESRunObject run(ContextInterface cx) {
			ID.putAtTop(cx.newUndefinedPrimitive(), cx);
			return null;
		}

    }

    class VALUE implements RunInterface {

		ReferenceInterface ID;
		RunInterface value;

		public VALUE( ReferenceInterface ID, RunInterface value) {
			super();
			this.value = value;
			this.ID = ID;
		}

    	@Override
		public ESRunObject run(ContextInterface cx) {
			// The initialiser runs every time the declaration runs, and putAtTop then stores its
			// result.
			ID.putAtTop(value.run(cx), cx);
    		return null;
		}

    }
}
