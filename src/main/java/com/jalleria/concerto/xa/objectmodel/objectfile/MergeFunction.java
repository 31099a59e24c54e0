/*
 * Script function merge. It copies every field of each argument object onto the owner, in argument
 * order, so later arguments overwrite earlier ones and any owner fields of the same name. It
 * doesn't call write, so nothing reaches the file until write or copyTo runs.
 */
package com.jalleria.concerto.xa.objectmodel.objectfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

import java.util.Enumeration;

class MergeFunction extends ESBuiltinFunctionObject {

	private final ObjectFileObject owner;

	public MergeFunction(ObjectFileObject owner, int nArgs) {
		super(nArgs);
		this.owner = owner;
	}

	public ESRunObject call(ESRunObject[] args, ContextInterface ci) {

		for (int i = 0; i < args.length; i++) {
			ESRunObject o = args[i];
			// Null arguments are skipped; any other argument must implement
			// ESObjectAccessInterface or the cast fails. Fields that can't be fetched are skipped.
			if (o != null) {
				//	Enumerate the fields
				Enumeration e = ((ESObjectAccessInterface) o).fields();
				while (e.hasMoreElements()) {
					String f = (String) e.nextElement();
					try {
						ESRunObject v = ((ESObjectAccessInterface) o).get(f);
						owner.put(f, v);
					} catch (NoSuchFieldException ex) {
						/* don't care */
					}
				}
			}
		}
		
		//	Return a blank object
		return new ESObject(ci);
	}

}
