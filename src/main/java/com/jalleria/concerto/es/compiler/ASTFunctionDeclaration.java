package com.jalleria.concerto.es.compiler;

/**
 * A named script function. Running the declaration yields the function itself, and call runs the
 * body in a linked frame.
 */
public class ASTFunctionDeclaration extends SimpleNode
    implements CallParameterNamesListInterface,ESCallInterface {
  protected String sourceString;
  protected ESRunObject[] params;

  RunInterface body;
  String name;
  FORMAL_PARAMS formalParams;

  public ASTFunctionDeclaration(int id) {
    super(id);
  }

  public void accept(ESRunObjectVisitorInterface a) {
    a.visitESRunObject(this);
  }

  /**
   * The caller's argument array is changed in place: each primitive is replaced by its copy.
   */
  public ESRunObject call(ESRunObject[] a, ContextInterface c) {
    // the value returned by the function
    ESRunObject obj=null;

    // primitives are copied so the function works on its own values;
    // objects are passed by reference
    for(int i=0;i<a.length;i++) {
      ESRunObject o=a[i];
      if((o instanceof ESObjectValueInterface)
          && ((ESObjectValueInterface)o).isPrimitive())
              a[i]=((ESObjectValueInterface)o).copy();
    }

    // getParams shows these arguments while the call runs; they are cleared after a normal return
    // or a return statement.
    setParams(a);

    // this is the context to which we attach
    c.link(name);

    // we should add the quirk arguments to a context
    ESArrayAccessInterface ari=c.newArray(a.length);
    // arguments and list are put before the parameters are bound, so a parameter with either name
    // replaces them.
    for(int i=0;i<a.length;i++)
      ari.put(i, a[i]);
    c.put("arguments",ari);

    // the same arguments are also available as "list"
    c.put("list",ari);

    // here we can write information to the new frame into the values
    // of the parameter names
    formalParams.setupFrame(a,c);
    try {
      body.run(c);
    }
    catch(ReturnException rval) {
      // A return statement ends the body through ReturnException; falling off the end gives
      // undefined.
      obj=rval.getReturnValue();
    }
    finally {
      // Unlinking in finally restores the frame even when the body throws.
      c.unlink();
    }
    if(obj==null)
      obj=c.newUndefinedPrimitive();
    setParams(null);
    return obj;
  }

  public void gen(boolean debug) {
    // Children are the name identifier, the formal parameter list and the statement list.
    name=((ASTIdentifier)children[0]).getName();
    formalParams=new FORMAL_PARAMS((ASTFormalParameterList)children[1]);
    body=(ASTStatementList)children[2];
    super.gen(debug);
  }

  public String[] getParameterNamesList() {
    return formalParams!=null?formalParams.getNames():new String[0];
  }

  public ESRunObject[] getParams() {
    return this.params;
  }

  public String getReferencedName() {
    return name;
  }

  public void jjtSetParent(Node a) {
    super.jjtSetParent(a);
    // Walks to the top of the tree, which the cast requires to be an ASTProgram, and registers the
    // function there by name.
    String name=((ASTIdentifier)jjtGetChild(0)).getName();
    // register the function with the program at the root of the tree
    SimpleNode root, parent;
    root=this;
    while((parent=(SimpleNode)root.jjtGetParent())!=null)
      root=parent;
    ((ASTProgram)root).addFunction(name,this);
  }

  public ESRunObject run(ContextInterface a) {
    return this;
  }

  protected void setParams(ESRunObject[] params) {
    this.params=params;
  }

  public void setSourceString(String a) {
  }

  class FORMAL_PARAMS {
    String[] paramNames;

    public FORMAL_PARAMS(ASTFormalParameterList parmList) {
      int numParms=parmList.jjtGetNumChildren();
      paramNames=new String[numParms];
      for(int i=0;i<numParms;i++) {
        paramNames[i]=((ASTIdentifier)parmList.jjtGetChild(i)).getName();
      }
    }

    public String[] getNames() {
      return paramNames;
    }

    public void setupFrame(ESRunObject[] objs, ContextInterface cntEvaluate) {
      // Binds min(parameters, arguments) pairs from last to first, so with a repeated parameter
      // name the earlier argument wins. Extra arguments appear only in arguments and list.
      int numToSetup = Math.min(paramNames.length,objs.length) - 1;

      for(int i=numToSetup; 0<= i; i--) {
        cntEvaluate.put(paramNames[i], objs[i]);
      }
      
      // Parameters with no argument become undefined. For f(a, b, c) called with one argument, b
      // and c are undefined.
      if (objs.length < paramNames.length) {
        for(int i=objs.length; i<paramNames.length; i++) {
          cntEvaluate.put(paramNames[i],cntEvaluate.newUndefinedPrimitive());
        }
      }
    }
  }
}
