/*
 * Script-side file reader that opens the file in its constructor. It keeps the stream and buffered
 * reader as shared state for the close, exists, read and readln built-ins, which reach these
 * fields directly. An open failure leaves reader null and sets error, and the read built-ins check
 * reader before use. It also takes part in the context's resource handling: freeResources releases
 * the handles, and accept lets a resource visitor inspect it.
 */
package com.jalleria.concerto.xa.objectmodel.filereader;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileReaderObject extends ESObjectFunctions implements 
	ResourceFreeInterface, ResourceHogVisitableInterface
{
	private static final String ERROR = "error";
	private static final String INVALID_FILE = "File not found: ";
	private static final String UNSUPPORTED_ENCODING = "Encoding not found: ";

	protected BufferedReader reader;
	protected FileInputStream fis;
	protected File javaFile;
	protected String encoding;

	public FileReaderObject(ESRunObject prototype, ContextInterface context)
	{
		super(FileReaderConstructor.ClassName, prototype, context);
	}

	public FileReaderObject(ESRunObject prototype, File file, String enc,
		ContextInterface context)
	{
		super(FileReaderConstructor.ClassName, prototype, context);
		javaFile = file;
		try
		{
			fis = new FileInputStream(javaFile);
			// Without a non-empty encoding the reader uses the platform default charset and
			// encoding stays null, so getEncoding then returns null.
			if (enc != null && enc.length() > 0)
			{
				reader = new BufferedReader(new InputStreamReader(fis, enc));
				encoding = enc;
			}
			else
				reader = new BufferedReader(new InputStreamReader(fis));
		}
		catch (UnsupportedEncodingException uee)
			{ put(ERROR, new ESObject(UNSUPPORTED_ENCODING + enc, context)); }
		catch (FileNotFoundException fnfe)
			{ put(ERROR, new ESObject(INVALID_FILE + file.getName(), context)); }
	}

	/**
	 * Closes the stream before the reader and ignores close failures. The fields are cleared
	 * either way, so a second call does nothing.
	 */
	public void freeResources()
	{
		try
		{
			if (fis != null)
				fis.close();
			if (reader != null)
				reader.close();
		}
		catch (IOException ioe)
			{ /* can do nothing */ }
		fis = null;
		reader = null;
		javaFile = null;
	}

	public String accept(ResourceHogVisitorInterface rhvi)
	{
		return rhvi.visit(this);
	}

	public String getEncoding()
	{
		return encoding;
	}

	public String getFileName()
	{
		try
		{
			return javaFile.getCanonicalPath();
		}
		catch (IOException ioe)
		{
			return "";
		}
	}

	protected void scriptFunctions()
	{
		putBuiltIn("close", new Close(this, 0));
		putBuiltIn("exists", new Exists(this, 0));
		putBuiltIn("read", new Read(this, 1));
		putBuiltIn("readln", new Readln(this, 0));
	}
}
