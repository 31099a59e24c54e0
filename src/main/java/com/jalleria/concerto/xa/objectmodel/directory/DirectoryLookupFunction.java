/*
 * Script-callable lookup method bound to one DirectoryObject: it forwards the caller's arguments
 * and context to DirectoryObject.lookup and returns whatever that produces.
 */
package com.jalleria.concerto.xa.objectmodel.directory;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;

class DirectoryLookupFunction extends ESBuiltinFunctionObject {

	public DirectoryLookupFunction(DirectoryObject directory, int arity) {
        super(arity);
        this.owner = directory;
    }

	private final DirectoryObject owner;
	
    public ESRunObject call(ESRunObject[] parameters, ContextInterface ci) {
    	return owner.lookup(parameters, ci);
    }
    
    
}
