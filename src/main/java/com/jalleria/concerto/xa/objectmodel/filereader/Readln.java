/*
 * Script readln() clears any previous error, then returns the next line without its terminator. An
 * empty line gives an empty string. End of file, a missing reader or a read failure gives an empty
 * object, and the last two also set error.
 */
package com.jalleria.concerto.xa.objectmodel.filereader;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Readln extends ESBuiltinFunctionObject
{
	private final FileReaderObject fileReader;

	public Readln(FileReaderObject fro, int arity)
	{
		super(arity);
		fileReader = fro;
	}

	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		fileReader.delete("error");

		if (fileReader.reader == null)
		{
			fileReader.put("error", 
				new ESObject("File not found: "
					+ (fileReader.javaFile == null ? "" : fileReader.javaFile.getName()), ci));
			return new ESObject(ci);
		}

		try
		{
			String line = fileReader.reader.readLine();
			if (line == null)
				return new ESObject(ci);
			else
				return new ESObject(line, ci);
		}
		catch (Exception e)
			{ fileReader.put("error", new ESObject(e.getMessage(), ci)); }

		return new ESObject(ci);
	}
}
