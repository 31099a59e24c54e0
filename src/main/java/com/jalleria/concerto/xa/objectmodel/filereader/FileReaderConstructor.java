/*
 * Creates FileReader objects for scripts from a path and an optional encoding name, both with new
 * and as a plain call. The path is resolved against the script's path and then to a real path. If
 * either step returns null, the result is a plain object carrying an error message instead of a
 * reader. Once a real path exists, a FileReaderObject is returned and registered with the context
 * as a resource user, so the context can free its file handles. An unreadable file is still
 * returned, with error set.
 */
package com.jalleria.concerto.xa.objectmodel.filereader;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

import java.io.File;

public class FileReaderConstructor extends ESConstructor
{
	public static final int ConstructorLength = 1;
	public static final String ClassName = "FileReader";
	private static final String ERROR = "error";
	private static final String NO_READ_ACCESS = "No read access for file: ";

	public static final String NO_FILE_NAME = "No file name supplied";
	public static final String FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE 
		= "Failed to convert path to physical file";
	public static final String FAILED_TO_RESOLVE_PATH = "Failed to resolve path";

	public FileReaderConstructor (ContextInterface ci)
	{
		super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
	}

	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		return construct(objects, ci);
	}

	public ESRunObject construct(ESRunObject[] objects, ContextInterface ci) 
	{
		String path = "";
		if (objects.length > 0  && objects[0] != null)
		{
			path = toString(objects[0]);
		}
	
		if (path == null)
			throw ci.newRuntimeException(NO_FILE_NAME);

		if (path.length() == 0)
			throw ci.newRuntimeException(NO_FILE_NAME);

		String temp = UriPathResolver.ResolveUriPath(path, 
			((XAContextInterface)ci).getScriptPath());

		ESObject errorObject = new ESObject(ci);

		if (temp == null)
			errorObject.put(ERROR, 
				new ESObject(FAILED_TO_RESOLVE_PATH + " " + path, ci));
		else
		{
			path = temp;

			temp = ((XAContextInterface)ci).getResourceAsRealPath(path);
			if (temp == null)
				errorObject.put(ERROR, new ESObject(
					FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE, ci));
			else
			{
				File file = new File(temp);
				if (file != null)
				{
					String encoding = null;

					// The second argument is optional. When given, the context converts the
					// script's encoding name before it reaches the reader; when absent, the reader
					// uses the platform default.
					if (objects.length > 1  && objects[1] != null)
					{
						encoding = toString(objects[1]);
					}
					if (encoding != null)
						encoding = ((XAContextInterface)ci).getEncodingConversion(encoding);
					
					FileReaderObject fro = new FileReaderObject(getEsPrototype(),
						file, encoding, ci);
					
					if (!file.canRead())
						fro.put(ERROR, new ESObject (NO_READ_ACCESS + file.getName(), ci));
					ci.addResourceUser(fro); // Register it as a possible file handle user
					return fro;
				}
				else
				{
					errorObject.put(ERROR, new ESObject(
						FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE + " " + temp, ci));
				}
			}
		}
		return errorObject;
	}
}
