/*
 * Script function copyTo of an object file. It writes the owner's current contents to another file
 * and returns the object file for that destination, taken through the constructor's cache.
 */
package com.jalleria.concerto.xa.objectmodel.objectfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

import java.io.File;

class CopyToFunction extends ESBuiltinFunctionObject {

	private final ObjectFileObject owner;

	public CopyToFunction(ObjectFileObject owner, int nArgs) {
		super(nArgs);
		this.owner = owner;
	}

	public ESRunObject call(ESRunObject[] args, ContextInterface ci) {

		// Clears any error left by an earlier call, so only this call's failure shows.
		owner.delete(ObjectFileObject.ERROR);
		String fileName = "";
		if (args.length > 0 && args[0] != null) {
			fileName = owner.toString(args[0]);
		}
		// A missing or empty name, or one with no real path, sets the owner's error field and
		// returns a new ESObject rather than throwing.
		if (fileName.length() == 0) {
			owner.put(ObjectFileObject.ERROR, new ESObject(ObjectFileObject.NO_FILE_NAME, ci));
			return new ESObject(true, true,  ci);
		}

		fileName = UriPathResolver.ResolveUriPath(fileName, ((XAContextInterface)ci).getScriptPath()); 
		String realPath = fileName == null ? null : ((XAContextInterface)ci).getResourceAsRealPath(fileName);
		if (realPath == null) {
			owner.put(ObjectFileObject.ERROR, new ESObject(ObjectFileObject.NO_FILE_NAME, ci));
			return new ESObject(true, true,  ci);
		}
		File f = new File(realPath);
		// The boolean from write is ignored; a failed write shows only in the owner's error field.
		owner.write(f);
		return owner.constructor.getObjectFile(realPath);

	}

}
