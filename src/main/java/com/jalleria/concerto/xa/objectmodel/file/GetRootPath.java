/*
 * Built-in getRootPath on the File constructor returns the context's document root as a script
 * string.
 */
package com.jalleria.concerto.xa.objectmodel.file;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.xa.XAContextInterface;

class GetRootPath extends ESBuiltinFunctionObject
{
	public GetRootPath(int arity)
		{ super(arity); }

	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		// arguments are ignored

		return new ESObject( ((XAContextInterface)ci).getDocumentRoot(), ci);
	}
}
