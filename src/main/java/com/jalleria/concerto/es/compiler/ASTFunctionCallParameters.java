/*
 * getParams evaluates call arguments by running each child in order and returning one array slot
 * per argument. The array is empty when there are no children.
 */
package com.jalleria.concerto.es.compiler;

public class ASTFunctionCallParameters extends SimpleNode {
  public ASTFunctionCallParameters(int id) {
    super(id);
  }

  public ASTFunctionCallParameters(EcmaScript p, int id) {
    super(p, id);
  }

  public ESRunObject[] getParams(ContextInterface a) {
    int numArgs=jjtGetNumChildren();
    ESRunObject[] params=new ESRunObject[numArgs];

    for(int i=0;i<numArgs;i++) {
      params[i]=((SimpleNode)children[i]).run(a);
    }
    return params;
  }
}
