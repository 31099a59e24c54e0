/*
 * Resolves 'this' by looking the name up in the context. When no such field exists, it uses the
 * context itself as the object.
 */
package com.jalleria.concerto.es.compiler;

public class ASTThisReference extends SimpleNode {


	public static String THIS = "this";

    public ASTThisReference(int id) {
      super(id);
    }

    public ASTThisReference(EcmaScript p, int id) {
      super(p, id);
    }

    @Override
    public ESRunObject run(ContextInterface cx) {
    	try {
			return cx.get(THIS);
		} catch (NoSuchFieldException NSFE){
			return cx;
		}
    }
}
