package com.jalleria.concerto.xa.objectmodel.binaryfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;
import com.jalleria.concerto.xa.ByteOutputInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A binary file; written in binary mode it streams the file's bytes.
 */
public class BinaryFileObject extends ESObjectFunctions implements ResourceFreeInterface, ResourceHogVisitableInterface,
		ByteOutputInterface {

	protected File javaFile;
	/**
	 * Holds every stream handed out so freeResources can close them even if the caller never does.
	 */
	protected Vector streams = new Vector();

	public BinaryFileObject(ESRunObject prototype, File file, ContextInterface ci) {
		super(BinaryFileConstructor.ClassName, prototype, ci);
		javaFile = file;
	}

	public String accept(ResourceHogVisitorInterface visitor) {
		return visitor.visit(this);
	}

	/**
	 * File.length gives 0 when the file does not exist.
	 */
	public long byteLength() {
		return javaFile.length();
	}

	/**
	 * Closes the streams handed out by getByteStream.
	 */
	public synchronized void freeResources() {
		// Close failures are ignored so one bad stream does not stop the rest from closing.
		for (int i = 0; i < streams.size(); i++) {
			try {
				((InputStream) streams.elementAt(i)).close();
			} catch (IOException e) {
			}
		}
		// Cleared afterwards, so later getByteStream calls start a fresh list.
		streams.clear();
	}

	/**
	 * Synchronized with freeResources so no stream is added while the list is being closed and
	 * cleared.
	 */
	public synchronized InputStream getByteStream() throws IOException {
		InputStream is = new FileInputStream(javaFile);
		streams.addElement(is);
		return is;
	}

	public String getFileName() {
		return javaFile.getPath();
	}

	/**
	 * exists(): whether the file exists.
	 */
	protected void scriptFunctions() {
		putBuiltIn("exists", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
				return ci.newBooleanPrimitive(javaFile.exists());
			}
		});
	}
}
