package com.jalleria.concerto.xa.objectmodel.estemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;

/**
 * The concrete implementation class of {@link ESObjectFunctions ObjectFunctions} class. Started with 
 * one method defined - &lt;scriptFunctions()&lt; which is intended for implementation of your built-in 
 * methods. To add script (built-in) functions, just implement them in the 
 * &lt;scriptFunctions()&lt; method:
 * <code><pre>putBuiltIn("myFunction", new MyFunction(0));</pre></code>
 * 
 * After putting built-in functions in the method, you would have to define those functions in separate files.
 * 
 */
public class ESTemplateObjectFunctions extends ESObjectFunctions {
	/**
	 * Must equal ESTemplateConstructor.ClassName, because both look up the same prototype by this
	 * name.
	 */
	public static final String ClassName = "Host";

	public ESTemplateObjectFunctions(ContextInterface context) {
		super(ClassName, context.getPrototype(ClassName), context);
	}

	/**
	 * Add the script functions to the object - these have to be built-in functions as we don't have
	 * any java members hanging off the java object. To add functions, put the new
	 * BuiltinFunctionObject in the object using the name of your function in ECMA Script:
	 *
	 * putBuiltIn ("add", new AddFunction(1));
	 *
	 * will add an "add" function to the javascript object.
	 *
	 * If any functions are added they need to be coded in this class or a separate class of
	 * your own choosing that extends from BuiltinFunctionObject.
	 *
	 */
	protected void scriptFunctions() {
		// The first argument is the name scripts call. The number is the arity handed to
		// ESBuiltinFunctionObject.
		putBuiltIn ("myFunction", new MyFunction(0));
	}

}
