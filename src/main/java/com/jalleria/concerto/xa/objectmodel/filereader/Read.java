/*
 * Script read(n) returns up to n characters from the reader as a string, or one character when no
 * count is given. It returns an empty object at end of file or when the reader is missing. For a
 * three-character file "abc", read(2) gives "ab", the next read(2) gives "c", and a third gives
 * the empty object. Errors go to the error property.
 */
package com.jalleria.concerto.xa.objectmodel.filereader;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Read extends ESBuiltinFunctionObject
{
	private final FileReaderObject fileReader;

	public Read(FileReaderObject fro, int arity)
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
			int numChars = 1; // default read 1 char at a time
			if (objects.length > 0  && objects[0] != null)
				numChars = (int) fileReader.toInteger(objects[0]);
			char[] buff = new char [numChars];
			numChars = fileReader.reader.read(buff, 0, buff.length);
			if (numChars >= 0)
				return new ESObject(new String(buff, 0, numChars), ci);
			else
				return new ESObject(ci);
		}
		catch (Exception e)
			{ fileReader.put("error", new ESObject(e.getMessage(), ci)); }

		return new ESObject(ci);
	}
}
