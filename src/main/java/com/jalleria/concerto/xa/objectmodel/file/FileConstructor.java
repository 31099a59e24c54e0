/*
 * Builds File objects for scripts, whether called with new or as a plain function, from a path
 * given as the first argument. The path is resolved against the running script's path, then mapped
 * to a real file system path. If either step returns null, the result is a plain object whose
 * error property holds the message and the original path, not an exception. Only a missing or
 * empty path throws. The constructor also carries a getRootPath built-in.
 */
package com.jalleria.concerto.xa.objectmodel.file;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

import java.io.File;

public class FileConstructor extends ESConstructor
{
	public static final int ConstructorLength = 1;
	public static final String ClassName = "File";

	public static final String ERROR = "error";
	public static final String NO_WRITE_ACCESS = "No write access for file: ";
	public static final String NO_FILE_NAME = "No file name supplied";
	public static final String FAILED_TO_RESOLVE_PATH = "Failed to resolve path";
	public static final String FAILED_TO_CREATE_REAL_FILE_FROM_PATH 
		= "Failed to create real file from path";

	public FileConstructor (ContextInterface ci)
	{
		super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
	}

	protected void scriptFunctions()
	{
		putBuiltIn("getRootPath", new GetRootPath(0));
	}

	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		return construct(objects, ci);
	}

	public ESRunObject construct(ESRunObject[] objects, ContextInterface ci) 
	{
		String path = "";
		// A missing or null first argument leaves the path empty, and the check below turns that
		// into a script runtime exception.
		if (objects.length > 0  && objects[0] != null)
		{
			path = toString(objects[0]);
		}
	
		ESRunObject retValue = null;

		if (path.length() == 0)
			throw ci.newRuntimeException(NO_FILE_NAME);

		ESObject errorValue = new ESObject(ci);

		String temp = UriPathResolver.ResolveUriPath(path, 
			((XAContextInterface)ci).getScriptPath());
		if (temp == null)
			errorValue.put(ERROR, new ESObject(FAILED_TO_RESOLVE_PATH + " " + path, ci));
		else
		{
			String resolved = temp;

			temp = ((XAContextInterface)ci).getResourceAsRealPath(resolved);
			if (temp == null)
				errorValue.put(ERROR, 
					new ESObject(FAILED_TO_CREATE_REAL_FILE_FROM_PATH + " " + path, ci));
			else
			{
				File file = new File(temp);
				if (file != null)
			           	retValue = new FileObject(getEsPrototype(), file, resolved, this, ci);
	  	  		else
					errorValue.put(ERROR, new ESObject(FAILED_TO_CREATE_REAL_FILE_FROM_PATH 
						+ " " + resolved, ci));
			}
		}

		// After any resolution failure retValue is still null, so the caller gets the error
		// object; scripts should test its error property.
		if (retValue == null)
			retValue = errorValue;

		return retValue;
	}
}
