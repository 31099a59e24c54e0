package com.jalleria.concerto.es.compiler;

/**
 * A chain of suffixes (names, [ ], calls, allocations) compiled into steps; each step wraps the
 * step before it, so running the last one runs the whole chain.
 */
public class ASTCompositeReference extends SimpleNode
    implements ReferenceInterface {
  /**
   * Each entry reads its predecessor; the last entry yields the value of the reference.
   */
  RunInterface[] steps;
  /**
   * When true, identifiers auto-create and missing properties are stored as undefined, so put()
   * has a target.
   */
  boolean isAssign=false;

  public ASTCompositeReference(int id) {
    super(id);
  }

  public ASTCompositeReference(EcmaScript p, int id) {
    super(p, id);
  }

  // called with or without a context. The names of the children are
  // joined into a dotted name like "java.lang.Classname." until it
  // names a Java class. Without a context a value reference can not be
  // resolved, so the evaluation is deferred until run time.
  public RunInterface[] externalGen(ContextInterface c) {
    String proposedClassName = null;
    JavaObject javaObj=null;
    StringBuffer buffer=new StringBuffer();
    SimpleNode node;
    int numChildren = jjtGetNumChildren();
    
    // over each child...
    int i;
    for(i=0;i<numChildren;i++) {
      node=(SimpleNode)children[i];

      // if the child is some sort of id, we add it to the buffer
      if(node instanceof ASTPropertyIdentifierReference) {
        ASTPropertyIdentifierReference a=(ASTPropertyIdentifierReference)node;
        buffer.append(a.getIdentifierName()).append(".");
      }
      else if(node instanceof ASTIdentifier) {    	
        String name = ((ASTIdentifier)node).getName();
        // "Packages" in any case is dropped, so Packages.java.lang.String tries the same name as
        // java.lang.String.
        if(!name.equalsIgnoreCase("Packages")) {
    	    buffer.append(name).append(".");
        }        
      }
      else if(node instanceof ASTPropertyValueReference) {
        // if we have no context we must dynamically evaluate later on
        if(c==null) {       
          RunInterface[] ris = new RunInterface[1];
          ris[0] = new DYNAMIC_EVALUATION();
          return ris;
        }
        // Only the string value of the bracketed expression joins the dotted name.
        ESRunObject eso=((ASTPropertyValueReference)node).run(c);
        if(eso instanceof ESObjectValueInterface) {
          String s=((ESObjectValueInterface)eso).stringValue();
          if(!s.equalsIgnoreCase("Packages"))
        	  buffer.append(s).append(".");
        }
        else
          throw new RuntimeException("object has undefined value");
      }

      // now we see if we can find a class - if we can we are out 
      // of here
      try {
        proposedClassName=buffer.toString();
        // The buffer always ends in a dot, which is cut off here: "java.lang.String." becomes
        // "java.lang.String".
        if(proposedClassName.length()>1) {
      	  String className=proposedClassName.substring(0,proposedClassName.length()-1);
          // A lookup is tried after every child, so the shortest prefix naming a class wins;
          // "java.lang" fails, then "java.lang.String" succeeds.
          Class javaclass = Class.forName(className);
          // getConstructors only lists public constructors, so only classes with one get the
          // constructable wrapper.
          if(javaclass.getConstructors().length > 0)
            javaObj=new ConstructableJavaObject(javaclass, className);
          else
          	javaObj=new JavaObject(javaclass);
          // Leaves i at the child that completed the class name.
          break;
        }
      }
      catch(ClassNotFoundException e) {}  // ignore this because a longer name may still be a class
    }

    // we might have a class. If we do, we can reference children and
    // pass along parameters and such like
    if(javaObj != null) {
      // Slot 0 holds the class and the rest hold the children after i: 5 children with the class
      // at i=2 give 3 slots.
      RunInterface[] ris = new RunInterface[numChildren - i];
      
      // this is a hook to attach the fields and/or functions
      ris[0] = javaObj;
      i++;

      // the remaining children work on the class
      int k=1;
      while(i < numChildren) {
        node=(SimpleNode)children[i];
        // A child of any other kind leaves its slot null.
        if(node instanceof ASTPropertyValueReference)
          ris[k] = new PROPERTY_VAL((ASTPropertyValueReference)node,ris[k-1]);
        else if(node instanceof ASTFunctionCallParameters)
          ris[k] = new FUNCTION_PARAMS((ASTFunctionCallParameters)node,(IDInterface)ris[k-1]);
        else if(node instanceof ASTPropertyIdentifierReference)
          ris[k] = new PROPERTY_ID(((ASTPropertyIdentifierReference)node).getIdentifierName(),ris[k-1]);
        else if(node instanceof ASTAllocationExpression) {
          // Unlike the other kinds, an allocation does not read the previous step.
          ris[k] = new ALLOCATION((ASTAllocationExpression)node);
        }
        else if(node instanceof ASTIdentifier)
          ris[k] = new ID((ASTIdentifier)node);
        i++;
        k++;
      }
      return ris;
    }

    // no class was found - report it when run
    RunInterface[] ris = new RunInterface[1];
    // If no prefix named a class, this is the full dotted name with its trailing dot, or null with
    // no children; the error is only raised when run.
    ris[0] = new NoClassFound(proposedClassName);
    return ris;        
  }

  /**
   * Only a first child identifier spelled exactly java, com, org or Packages takes the Java class
   * route.
   */
  public void gen(boolean debug) {
    
    // first check the top level
    SimpleNode node=(SimpleNode)children[0];
  
    // if we are looking at Java syntax try to obtain an internal class
    if(node instanceof ASTIdentifier) {
      if(isJava(((ASTIdentifier)node).getName()))
        steps=externalGen(null);
      else {
        internalGen(debug);
      }
    }
    else {
      internalGen(debug);
    }
    // The steps are built before the base class generates.
    super.gen(debug);
  }

  public void internalGen(boolean debug) {
    int numChildren=jjtGetNumChildren();
    steps=new RunInterface[numChildren];

    SimpleNode node;
    for(int i=0;i<numChildren;i++) {
      node=(SimpleNode)children[i];

      // found a value reference
      if(node instanceof ASTPropertyValueReference)
        steps[i]=new PROPERTY_VAL((ASTPropertyValueReference)node,steps[i-1]);

      // found parameters
      else if(node instanceof ASTFunctionCallParameters) {
        if(debug)
          steps[i]=new DEBUG_FUNCTION_PARAMS((ASTFunctionCallParameters)node,(IDInterface)steps[i-1]);
        else
          steps[i]=new FUNCTION_PARAMS((ASTFunctionCallParameters)node,(IDInterface)steps[i-1]);
      }

      // found a property reference
      else if(node instanceof ASTPropertyIdentifierReference)
        steps[i]=new PROPERTY_ID(((ASTPropertyIdentifierReference)node).getIdentifierName(),steps[i-1]);

      // allocation of some sort
      else if(node instanceof ASTAllocationExpression)
        steps[i]=new ALLOCATION((ASTAllocationExpression)node);

      // variable identifier
      else if(node instanceof ASTIdentifier) {
        ((ASTIdentifier)node).setAutoCreate(isAssign);
        steps[i]=new ID((ASTIdentifier)node);
      }

      // this
      else if(node instanceof ASTThisReference)
        steps[i]=new THIS((ASTThisReference)node);

      // found a literal inside []?	
      else if(node instanceof ASTLiteral) {
        steps[i]=new LITERAL((ASTLiteral)node);
      }

      // just keep it as it is
      else {
        // Any other node is run as its own step.
        steps[i]=node;
      }
    }
  }
  
  public void isAssign(boolean a) {
    isAssign=a;
  }
  
  // quick check to see if we have maybe some sort of Java
  protected boolean isJava(String name) {
    return(name.equals("java") || name.equals("com") || name.equals("org") || name.equals("Packages"));
  }

  // assigning a value is hard work
  public void put(ESRunObject a, ContextInterface b) {
    // With a single step nothing is stored. For a.b.c = v the steps are [a, b, c]: steps[1] gives
    // a.b and the last step supplies the name "c".
    int length=steps.length;
    if(length>1) {

      // get the object before the last suffix
      ESObjectAccessInterface o=(ESObjectAccessInterface)(steps[length-2].run(b));
      String name=((IDInterface)steps[length-1]).getName(b);
      
      // Primitive values are stored through copy(); other values are stored as given.
      if(a instanceof ESObjectValueInterface &&
         ((ESObjectValueInterface)a).isPrimitive())
             o.put(name,((ESObjectValueInterface)a).copy());
        else
             o.put(name,a);
    }
  }
 
  public void putAtTop(ESRunObject a, ContextInterface b) {
    put(a,b);
  }

  // run a set of these steps
  public ESRunObject run(ContextInterface a) {
    // The last step pulls every earlier step through its own run.
    return steps[steps.length-1].run(a);    
  }  

  // the structures needed to handle the various forms of reference

  // throws an exception saying there is no class
  class NoClassFound implements RunInterface {
    String className;
    
    public NoClassFound(String a) {
      className=a;
    }

    public ESRunObject run(ContextInterface i) {
      // The lookup failure is reported only when the reference is evaluated.
      throw i.newRuntimeException("Class not found - "+className);
    }
  }

  class LITERAL implements IDInterface {
	ASTLiteral id;

	public LITERAL(ASTLiteral a) {
		id=a;
	  }

	  /**
	   * A literal that is not a value yields an empty name.
	   */
	  public String getName(ContextInterface a) {
		ESRunObject obj=id.run(a);
		if(obj instanceof ESObjectValueInterface)
		  return ((ESObjectValueInterface)obj).stringValue();
		else
		  return "";
	  }

	  public ESRunObject run(ContextInterface a) {
		return id.run(a);
	  }
	}

  // allocation is handed on to the allocation expression
  class ALLOCATION implements RunInterface {
    ASTAllocationExpression alloc;

    public ALLOCATION(ASTAllocationExpression a) {
      alloc=a;
    }

    public String getName(ContextInterface a) {
      return alloc.getIdentifierName();
    }

    public ESRunObject run(ContextInterface a) {
      return alloc.run(a);
    }
  }
  
  /**
   * variable identifier
   */
  class ID implements IDInterface {
    ASTIdentifier id;

    public ID(ASTIdentifier a) {
      id=a;
    }

    public String getName(ContextInterface a) {
      return id.getName();
    }

    public ESRunObject run(ContextInterface a) {
      return id.run(a);
    }
  }
  /**
   * this
   */
  class THIS implements IDInterface {
	    ASTThisReference ref;

	    public THIS(ASTThisReference a) {
	    	ref=a;
	    }

	    public String getName(ContextInterface a) {
	      return ASTThisReference.THIS;
	    }

	    public ESRunObject run(ContextInterface a) {
	      return ref.run(a);
	    }
	  }

  // the name of a property is a reference with two constituents
  class PROPERTY_ID implements IDInterface {
    String name;
    RunInterface var;

    public PROPERTY_ID(String name,RunInterface var) {
      this.name=name;
      this.var=var;
    }

    public String getName(ContextInterface a) {
      return name;
    }

    public ESRunObject run(ContextInterface a) {
      ESRunObject returnVal;
      ESObjectAccessInterface i=(ESObjectAccessInterface)(var.run(a));
      try {
        // A missing property reads as undefined and, during assignment, is also stored so that
        // later suffixes and put() find it.
        returnVal=i.get(name);
      }
      catch(NoSuchFieldException e) {
        returnVal=a.newUndefinedPrimitive();
        if(isAssign)
          i.put(name, returnVal);        
      }
      return returnVal;
    }
  }

  // symbols inside []
  class PROPERTY_VAL implements IDInterface {
    RunInterface var;
    ASTPropertyValueReference index;

    public PROPERTY_VAL(ASTPropertyValueReference index,RunInterface var) {
      this.index=index;
      this.var=var;
    }

    /**
     * Unlike LITERAL, a bracketed expression without a value is an error.
     */
    public String getName(ContextInterface a) {
      ESRunObject obj=index.run(a);
      if(obj instanceof ESObjectValueInterface)
        return ((ESObjectValueInterface)obj).stringValue();
      else
        throw new RuntimeException("object has undefined value");
    }

    public ESRunObject run(ContextInterface a) {
      ESRunObject returnVal;
      // The object is evaluated before the bracketed name.
      ESObjectAccessInterface i=(ESObjectAccessInterface)(var.run(a));
      String name=getName(a);
      try {
        returnVal=i.get(name);
        }
      catch(NoSuchFieldException e) {
        returnVal=a.newUndefinedPrimitive();
        if(isAssign)
          i.put(name, returnVal);
      }
      return returnVal;
    }
  }

  // provide parameters to a method
class FUNCTION_PARAMS implements RunInterface {
	ASTFunctionCallParameters paramsBuilder;
	IDInterface method;

	public FUNCTION_PARAMS(ASTFunctionCallParameters pb, IDInterface m) {
		paramsBuilder = pb;
		method = m;
	}

	protected ESRunObject doCall(ESCallInterface call,
			ESRunObject[] params, ContextInterface a) {
		return call.call(params, a);
	}

	public ESRunObject run(ContextInterface a) {
		// The arguments are evaluated before the callee expression.
		ESRunObject[] params = paramsBuilder.getParams(a);
		ESRunObject run = method.run(a);
		try {
			// A callee that is not callable is reported as a missing method.
			return doCall((ESCallInterface) run, params, a);
		} catch (ClassCastException e) {
			throw a.newRuntimeException("Method " + method.getName(a)
					+ " not found.");
		}
	}
}

  // provide parameters to a method, notifying a debugger around the call
class DEBUG_FUNCTION_PARAMS extends FUNCTION_PARAMS {
	public DEBUG_FUNCTION_PARAMS(ASTFunctionCallParameters pb, IDInterface m) {
		super(pb, m);
	}

	protected ESRunObject doCall(ESCallInterface call,
			ESRunObject[] params, ContextInterface a) {
		if (a instanceof DebugSupportInterface) {
			((DebugSupportInterface) a).preFunctionCall(method.getName(a),
					paramsBuilder, call, params);
		}
		// If the call throws, postFunctionCall is not sent.
		ESRunObject rval = super.doCall(call, params, a);
		if (a instanceof DebugSupportInterface) {
			((DebugSupportInterface) a).postFunctionCall(method.getName(a), call);
		}
		return rval;
	}
}

class DYNAMIC_EVALUATION implements RunInterface {
	public DYNAMIC_EVALUATION() {
	}

	public ESRunObject run(ContextInterface c) {
		// The class name is resolved again on every run, because bracketed parts need a context.
		RunInterface[] ris = externalGen(c);
		return ris[ris.length - 1].run(c);
	}
}

}
