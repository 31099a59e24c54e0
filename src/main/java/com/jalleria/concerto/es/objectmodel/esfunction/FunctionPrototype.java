/*
 * Prototype shared by the function objects a constructor creates, with the Object prototype as its
 * parent. put wraps callables in CallWrapper with no owner, and FunctionObject.get later rebinds
 * them to the function they are fetched through. scriptFunctions registers built-in toString,
 * apply and call.
 */
package com.jalleria.concerto.es.objectmodel.esfunction;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;
import com.jalleria.concerto.es.objectmodel.ESRoot;

public class FunctionPrototype extends ESPrototype {

    public static final String ClassName="Function";

    public FunctionPrototype(ContextInterface ci) {
        super(ClassName,ci.getPrototype("Object"),ci);
    }

    @Override
    public void put(String s, ESRunObject r) {
        if (r instanceof ESCallInterface == true) {
            // The null owner means a direct call through this wrapper stores null as "this".
            r = new CallWrapper(r,null,s);
        }
        super.put(s,r);
    }

    protected void scriptFunctions() {	
        putBuiltIn("toString",new ESBuiltinFunctionObject(0) {
            @Override
            public ESRunObject call(ESRunObject arg[],ContextInterface ci) {
                // Kept as the result when esThis is null or is neither a FunctionObject nor an
                // ESRoot.
                String fstr = "[object Object]";
                if (esThis == null) {
                    new ESObject(fstr,ci);
                } else if (esThis instanceof FunctionObject) {
                    // For example, a function object named f gives "[function f]".
                    fstr = new StringBuffer("[function ").append(((FunctionObject) esThis).name).append("]").toString();
                } else if (esThis instanceof ESRoot) {                  
                    // Other ESRoot values report their class, for example "[object Function]" for
                    // a root whose class is "Function".
                    fstr = new StringBuffer("[object ").append(((ESRoot) esThis).getEsClass()).append("]").toString();
                }
                return new ESObject(fstr,ci);
            }            
	} );

        putBuiltIn("apply",new ESBuiltinFunctionObject(2) {	     
            @Override
            public ESRunObject call(ESRunObject arg[],ContextInterface ci) {
                return new ESObject(true,true,ci);
            }            
        } );

        putBuiltIn("call",new ESBuiltinFunctionObject(1) {	    
            @Override
            public ESRunObject call(ESRunObject arg[],ContextInterface ci) {
                return new ESObject(true,true,ci);
            }            
        } );
    }

    private void setAsResourceHog() {
        aResourceHog=true;
    }
}
