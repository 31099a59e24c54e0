/*
 * Script-level Function constructor. Calling it runs the wrapped callable. Constructing creates a
 * FunctionObject that uses this constructor's prototype and runs the callable with "this" bound to
 * the new object. Lookups answer "prototype" directly, then check own properties, then fall back
 * to the Object prototype. Results are unwrapped from ESProperty, and when the result is an
 * ESRoot, its "this" is set to this constructor.
 */
package com.jalleria.concerto.es.objectmodel.esfunction;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConstructorInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESProperty;
import com.jalleria.concerto.es.objectmodel.ESRoot;

public class FunctionConstructor extends ESObject implements ESCallInterface, ESConstructorInterface {

    public static final int ConstructorLength=1;

    public static final String ClassName="Function";
    protected static final String THIS="this";

    public static final String CONSTRUCTOR=" Constructor";

    protected ESCallInterface call;
    protected String functionName;

    protected ESRunObject objectPrototype;

    /**
     * Uses the name "unknown" and no callable, so call and construct take their no-callable paths.
     */
    public FunctionConstructor(ContextInterface ci) {
        this("unknown",null,ci);
    }

    public FunctionConstructor(String name,
                ESCallInterface abstractCall,
                ContextInterface ci) {
        super(ci);
        call=abstractCall;
        functionName=name;
        // Cached for the fallback in get; the context must already hold an "Object" prototype.
        objectPrototype=ci.getPrototype("Object");
        // 5 is the function type code
        this.setType(5);
        // Appends CONSTRUCTOR to whatever class name the base constructor set.
        setEsClass(esClass + CONSTRUCTOR);
        // Each constructor gets its own FunctionPrototype, which becomes the prototype of every
        // object that construct creates.
        setEsPrototype(new FunctionPrototype(ci));
    }

    public ESRunObject call(ESRunObject arg[],ContextInterface ci) {
        if (this.call != null) {
            return call.call(arg,ci);
	}
        return new ESObject(true,true,ci);
    }

    @Override
    public ESRunObject construct(ESRunObject arg[],ContextInterface ci) {
        // The callable's return value is discarded; the new object t is always the result.
        FunctionObject t=new FunctionObject(getEsPrototype(),
                functionName,ci);
	
        if (this.call != null) {
            // "this" is stored only inside the linked scope, and the finally block unlinks even if
            // the callable throws.
            ci.link(THIS);
            try {
                ci.put(THIS, t);
                call.call(arg, ci);
            } finally {
                ci.unlink();
            }
        }
        return t;
    }

    @Override
    public ESRunObject get(String str) throws NoSuchFieldException {
        // "prototype" is never read from local properties; a null prototype gives
        // NoSuchFieldException.
        if (str.equals("prototype") == true) {
            if (esPrototype == null) {
                throw new NoSuchFieldException(str);
            }
            return esPrototype;
        }
     
        ESRunObject ret=localGet(str);

        if (ret == null) {
            // Whatever the Object prototype's get throws or returns is passed on.
            ret=((ESObjectAccessInterface) objectPrototype).get(str);
        }

        // Dont allow fetching of ESProperty sub objects generally, fetch it.
        if (ret instanceof ESProperty) {
            ret=((ESProperty) ret).getValue();
        }
        // Sets the result's "this" to this constructor, so a built-in fetched here and then called
        // sees the constructor.
        if (ret instanceof ESRoot) {
            ((ESRoot) ret).setEsThis(this);
        }

        return ret;
    }

    public String getReferencedName() {
        return new StringBuffer("[object ").append(getEsClass()).append("]").toString();
    }


}
