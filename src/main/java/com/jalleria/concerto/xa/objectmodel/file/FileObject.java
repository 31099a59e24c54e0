package com.jalleria.concerto.xa.objectmodel.file;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESArrayAccessInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;

import java.io.File;

/**
 * A file or directory: exists(), isDirectory(), length(), lastModified(),
 * list() (File objects of a directory's entries), mkdirs(), delete(), getPath()
 * (the resolved URI path). A failure sets the error property.
 */
public class FileObject extends ESObjectFunctions {

	private static final String ERROR = "error";
	/**
	 * The index of each name is the id that FileFunction.call switches on, so reordering or
	 * inserting names changes which operation a name runs. The last entry, getPath, is reached
	 * through the default branch.
	 */
	private static final String[] FUNCTIONS = {"exists", "isDirectory", "length", "lastModified", "list", "mkdirs", "delete", "getPath"};

	protected File javaFile;
	protected String uriPath;
	protected FileConstructor constructor;

	public FileObject(ESRunObject prototype, File file, String uriPath, FileConstructor constructor, ContextInterface ci) {
		super(FileConstructor.ClassName, prototype, ci);
		javaFile = file;
		this.uriPath = uriPath;
		this.constructor = constructor;
	}

	public File getJavaFile() {
		return javaFile;
	}

	class FileFunction extends ESBuiltinFunctionObject {
		int id;

		FileFunction(int id) {
			super(0);
			this.id = id;
		}

		public ESRunObject call(ESRunObject[] args, ContextInterface ci) {
			// The error property is cleared first so that after any call it describes only that
			// call.
			FileObject.this.delete(ERROR);
			try {
				switch (id) {
				case 0: return ci.newBooleanPrimitive(javaFile.exists());
				case 1: return ci.newBooleanPrimitive(javaFile.isDirectory());
				case 2: return ci.newNumericPrimitive(javaFile.length());
				case 3: return ci.newNumericPrimitive(javaFile.lastModified());
				case 4:
					String[] names = javaFile.list();
					// File.list returns null when the path is not a directory or cannot be read,
					// so this message covers both cases.
					if (names == null) {
						FileObject.this.put(ERROR, ci.newStringPrimitive("Not a directory: " + uriPath));
						return ci.newUndefinedPrimitive();
					}
					ESArrayAccessInterface a = ci.newArray(names.length);
					// Each child path is built from the parent path, adding a "/" only when it is
					// missing: "/docs" and "/docs/" both give "/docs/a.txt".
					String base = uriPath.endsWith("/") ? uriPath : uriPath + "/";
					for (int i = 0; i < names.length; i++) {
						a.put(i, new FileObject(FileObject.this.getEsPrototype(), new File(javaFile, names[i]), base + names[i], constructor, ci));
					}
					return (ESRunObject) a;
				case 5: return ci.newBooleanPrimitive(javaFile.mkdirs());
				case 6: return ci.newBooleanPrimitive(javaFile.delete());
				default: return ci.newStringPrimitive(uriPath);
				}
			} catch (SecurityException e) {
				FileObject.this.put(ERROR, ci.newStringPrimitive(e.getMessage()));
				return ci.newBooleanPrimitive(false);
			}
		}
	}

	protected void scriptFunctions() {
		for (int i = 0; i < FUNCTIONS.length; i++) {
			putBuiltIn(FUNCTIONS[i], new FileFunction(i));
		}
	}
}
