/*
 * Script-callable close method bound to one DirectoryObject: it closes that object's JNDI context
 * and returns an empty ESObject, so any failure shows only in the directory's error property.
 */
package com.jalleria.concerto.xa.objectmodel.directory;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class DirectoryCloseFunction extends ESBuiltinFunctionObject {

	public DirectoryCloseFunction(DirectoryObject directory, int arity) {
        super(arity);
        this.owner = directory;
    }

	private final DirectoryObject owner;
	
    public ESRunObject call(ESRunObject[] parameters, ContextInterface ci) {
    	owner.close();
    	return new ESObject(ci);
    }
    
    
}
