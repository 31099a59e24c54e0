/*
 * Script function write clears the owner's error field and saves the owner back to the file it was
 * read from. It returns the write's boolean outcome as a script value.
 */
package com.jalleria.concerto.xa.objectmodel.objectfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class WriteFunction extends ESBuiltinFunctionObject {

	private final ObjectFileObject owner;

	public WriteFunction(ObjectFileObject owner, int nArgs) {
		super(nArgs);
		this.owner = owner;
	}

	public ESRunObject call(ESRunObject[] args, ContextInterface ci) {

		owner.delete(ObjectFileObject.ERROR);
		return new ESObject(owner.write(owner.javaFile), ci);
	}

}
