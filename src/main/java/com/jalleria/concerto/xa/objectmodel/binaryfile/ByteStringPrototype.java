package com.jalleria.concerto.xa.objectmodel.binaryfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;
import com.jalleria.concerto.xa.ByteOutputInterface;

/**
 * Prototype of objects holding bytes (BinaryFile).
 */
public class ByteStringPrototype extends ESPrototype {

	public static final String ClassName = "ByteString";

	public ByteStringPrototype(ContextInterface ci) {
		super(ClassName, ci.getPrototype("Object"), ci);
	}

	/**
	 * length(): the number of bytes held, -1 if unknown.
	 */
	protected void scriptFunctions() {
		putBuiltIn("length", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
				// esThis is the object length() was called on; an object inheriting this prototype
				// without implementing ByteOutputInterface gives -1 rather than an error.
				return ci.newNumericPrimitive(esThis instanceof ByteOutputInterface ? ((ByteOutputInterface) esThis).byteLength() : -1);
			}
		});
	}
}
