/*
 * Script-side Directory constructor: calling it as a function and using it with new both build a
 * DirectoryObject on this constructor's prototype, passing the arguments through so the object
 * picks its setup from their number and type.
 */
package com.jalleria.concerto.xa.objectmodel.directory;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

public class DirectoryConstructor extends ESConstructor {
	public static final int ConstructorLength = 1;
	public final static String ClassName = "Directory";
	
	public DirectoryConstructor(ContextInterface ci) {
		super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
	}
	
	public ESRunObject call(ESRunObject [] parameters, ContextInterface ci) {
		return construct(parameters, ci);
	}
	
	public ESRunObject construct(ESRunObject [] parameters, ContextInterface ci) {
		return new DirectoryObject(getEsPrototype(), parameters, ci);
	}
}
