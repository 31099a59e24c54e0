/*
 * Script object backed by an XML file. Its fields are filled from the file when it is constructed
 * and written back as XML on demand. It exposes copyTo, merge, remove and write as built-in
 * functions. Write failures go into the error field rather than being thrown.
 */
package com.jalleria.concerto.xa.objectmodel.objectfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.es.objectmodel.ESRunObjectXMLVisitor;
import com.jalleria.concerto.es.objectmodel.XMLToESRunObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ObjectFileObject extends ESObjectFunctions {

	public static final String ERROR = "error";
	public static final String NO_FILE_NAME = "No file name supplied";

	protected File javaFile;
	protected ObjectFileConstructor constructor;

	public ObjectFileObject(ESRunObject esObjectPrototype, File javaFile, ObjectFileConstructor constructor, ContextInterface ci) {
		super("ObjectFile", esObjectPrototype, ci);
		this.javaFile = javaFile;
		this.constructor = constructor;
		// Filling happens in the constructor, so every instance holds the file's contents as they
		// were when it was created or recached.
		read();
	}

	/**
	 * An IOException, including a missing file, is swallowed and leaves the object with no fields
	 * from the file.
	 */
	protected void read() {
		try {
			InputStreamReader 	f = new FileReader(javaFile);
			XMLToESRunObject json = new XMLToESRunObject(f, context);
			json.fill(this);
			f.close();
		} catch (IOException e) {

		}

	}

	/**
	 * The number given to each built-in is the argument count passed to its constructor.
	 */
	protected  void scriptFunctions() {
		putBuiltIn("copyTo", new CopyToFunction(this, 1));
		putBuiltIn("merge", new MergeFunction(this, 0));
		putBuiltIn("remove", new RemoveFunction(this, 1));
		putBuiltIn("write", new WriteFunction(this, 0));
	}

	/**
	 * Serialises this object through an XML visitor and writes it to f, returning true. On any
	 * exception, it stores the message in the error field and returns false.
	 */
	protected boolean write(File f) {
		boolean rv = false;
		try {
			OutputStreamWriter		writer = new FileWriter(f);

			// The visitor is given only the file's short name, not its path.
			ESRunObjectXMLVisitor visitor = new ESRunObjectXMLVisitor(f.getName());
			this.accept(visitor);
			String s = visitor.getXML();
			writer.write(s, 0, s.length());

			writer.flush();
			writer.close();
			rv = true;
		} catch (Exception e) {
			put(ERROR, new ESObject(e.getMessage(), context));
		}
		return rv;
	}
}
