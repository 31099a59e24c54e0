/*
 * Script exists() for a FileReader clears the previous error, then reports whether the underlying
 * file is present. After close has nulled the file, the call throws, so the result is false and
 * error holds the exception message.
 */
package com.jalleria.concerto.xa.objectmodel.filereader;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Exists extends ESBuiltinFunctionObject
{
	private final FileReaderObject fileReader;

	public Exists(FileReaderObject fro, int arity)
	{
		super(arity);
		fileReader = fro;
	}

	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		fileReader.delete("error");

		boolean exists = true;
		try
		{
			exists = fileReader.javaFile.exists();
		}
		catch (Exception e)
		{
			fileReader.put("error", new ESObject(e.getMessage(), ci));
			exists = false;
		}

		return new ESObject(exists, ci);
	}
}
