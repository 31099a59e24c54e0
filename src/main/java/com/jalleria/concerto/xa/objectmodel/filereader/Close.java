/*
 * Script close() for a FileReader clears any earlier error, closes the byte stream and then the
 * reader, and drops all three handles so later read calls report the file as missing. If a close
 * fails, the exception message goes into error and the call returns false; otherwise it returns
 * true.
 */
package com.jalleria.concerto.xa.objectmodel.filereader;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;

class Close extends ESBuiltinFunctionObject
{
	private final FileReaderObject fileReader;

	public Close(FileReaderObject fro, int arity)
	{
		super(arity);
		fileReader = fro;
	}

	public ESRunObject call(ESRunObject[] objects, ContextInterface ci)
	{
		fileReader.delete("error");

		boolean closed = true;
		try
		{
			if (fileReader.fis != null)
				fileReader.fis.close();
			if (fileReader.reader != null)
				fileReader.reader.close();
			fileReader.fis = null;
			fileReader.reader = null;
			fileReader.javaFile = null;
		}
		catch (Exception e)
		{
			fileReader.put("error", new ESObject(e.getMessage(), ci));
			closed = false;
		}
		return new ESObject(closed, ci);
	}
}
