package com.jalleria.concerto.xa.objectmodel.estemplate;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * The constructor function for ESTemplateObjects. In the similar fashion to the JavaScript specification, 
 * this constructor function will be initialized along with supporting prototype object during light weight 
 * ECMA Script Engines and will be added to ECMA Script execution scope. For example, you eigher call this 
 * constructor through 'new' operator:  
 * 
 *    <pre><code> var object = new Host(); // initialize an instance of ESTemplateObject using 'new' operator</code></pre>
 * 
 * or simply through function call without 'this':
 * 
 *    <pre><code> var object = Host(); // initialize an instance of ESTemplateObject using function syntax</code></pre>
 * 
 * Do not forget to set the length of the constructor by changing value of &lt;ConstructorLength&gt; 
 * field shown bellow:
 *    <pre><code>public static final int ConstructorLength = 0;</code></pre>   
 *
 */ 
public class ESTemplateConstructor extends ESConstructor {
	/**
	 * The arity passed to ESConstructor. It must match the number of arguments construct expects.
	 */
	public static final int ConstructorLength = 0;
	public static final String ClassName = "Host";

	public ESTemplateConstructor(ContextInterface ci) {
		// Uses the prototype the context holds under ClassName. Instances share it through
		// getEsPrototype.
		super(ClassName, ConstructorLength, ci.getPrototype(ClassName), ci);
	}

	/**
	 * Calling Host() without new behaves the same as new Host().
	 */
	public ESRunObject call(ESRunObject[] objects, ContextInterface ci) {
		return construct(objects, ci);
	}

	public ESRunObject construct(ESRunObject[] objects, ContextInterface ci) {
		// Arguments are ignored, and every call yields a fresh instance.
		return new ESTemplateObject(getEsPrototype(), ci);
	}
}
