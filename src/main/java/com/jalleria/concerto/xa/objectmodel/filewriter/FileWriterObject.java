package com.jalleria.concerto.xa.objectmodel.filewriter;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * Encapsulates a file that we can write/append to 
 */
public class FileWriterObject extends ESObjectFunctions implements ResourceFreeInterface,ResourceHogVisitableInterface {

    /**
     * Error msg and other constants
     */
    private static final String ERROR = "error";
	private static final String NO_FILE_ACCESS = "File not accessible: ";
	private static final String UNSUPPORTED_ENCODING = "Encoding not found: ";
	private static final String FILE_ERROR = "File error: ";

    public static final String WRITE = "w";
	
	/**
	 * The java.io.File underneath the object
	 */
    protected File javaFile;
    /**
     * The RAF - we can use this to append
     */
    protected RandomAccessFile rafFile;
    /**
     * The writer and byte array stream are used to get round the character 
     * encoding - we appending an arbitrary block of data
     */
    protected ByteArrayOutputStream baos;
    /**
     * A RandomAccessFile has no character encoding. Text is therefore encoded by osw into baos,
     * and the bytes are copied to rafFile.
     */
    protected OutputStreamWriter osw;
    /*
     * The encoding we are using (if specified, default: null)
     */
    protected String encoding;
    /**
     * String desc of whether the output is overwrite (or new) or append
     */
    protected String writeMethod;
    
    
	/**
	 * Constructor.
	 * @param base The base object, really only here for the dynamic loader.
	 * @param context The running context.
	 */
	public FileWriterObject(ESRunObject base, ContextInterface context) {
		super(FileWriterConstructor.ClassName, base, context);
	}
	
	/**
	 * Opens the file for writing ("w", the file is recreated) or appending
	 * (any other write type). Failures are reported in the "error" property.
	 * @param base The base object, this will be a ESObject.
	 * @param f The file to write.
	 * @param writeType "w" to write, anything else to append.
	 * @param encodingArg The character encoding, or null for the default.
	 * @param context The running context.
	 */
	public FileWriterObject(ESRunObject base, File f, String writeType, String encodingArg, ContextInterface context) {
		super(FileWriterConstructor.ClassName, base, context);
		javaFile = f;
		try {
			// This stays "write" unless the append branch runs. getWriteMethod reports it.
			writeMethod = "write";
			encoding = encodingArg;
			baos = new ByteArrayOutputStream();
			// An empty encoding is treated the same as null, which means the platform default.
			if (encoding != null && encoding.length() > 0) {
				// The encoding is checked before the file is touched, so an unknown encoding
				// leaves an existing file intact and rafFile null.
				osw = new OutputStreamWriter(baos,encoding);
			}
			else {
				osw = new OutputStreamWriter(baos);
			}
			if (writeType.equalsIgnoreCase(WRITE)) {
				if (f.exists()) {
					// The return value of delete is ignored. setLength(0) below truncates the file
					// even if the delete failed.
					f.delete(); // So we can recreate the stream data with RAF
				}
				rafFile = new RandomAccessFile(f,"rw");
				rafFile.setLength(0);
			}
			else { // Append
				rafFile = new RandomAccessFile(f,"rw");
				// Writing starts at the current end, so earlier content is kept.
				rafFile.seek(rafFile.length());
				writeMethod = "Append";
			}
			if (rafFile == null) {
				put(ERROR, new ESObject(NO_FILE_ACCESS+f.getName(),context));
			}
		}
		catch (UnsupportedEncodingException e) {
			// rafFile stays null here, so later write calls report NO_FILE_ACCESS rather than the
			// encoding message.
			put(ERROR, new ESObject(UNSUPPORTED_ENCODING + encoding, context));
		}
		catch (FileNotFoundException e) {
			put(ERROR, new ESObject(NO_FILE_ACCESS + f.getName(),context));
		}
		catch (IOException e) {
			put(ERROR, new ESObject(FILE_ERROR + e.getMessage(),context));
		}
	}

	/**
	 * Add all the 'built in' functions.
	 */
	protected void scriptFunctions() {
		putBuiltIn(
					"close", 
					new ESBuiltinFunctionObject(0) {
										public ESRunObject call(ESRunObject[] argList, ContextInterface cxt) {
											// The fields are nulled even when a close throws, so
											// later writes report the file as inaccessible.
											FileWriterObject.this.delete(ERROR);
										    boolean ok = true;
											try {
												if (baos != null)
													baos.close();
												if (osw != null)
													osw.close();
												if (rafFile != null)
													rafFile.close();
											} catch (Exception e) {
												FileWriterObject.this.put(ERROR, new ESObject(e.getMessage(),cxt));
												ok = false;
											}
										    baos = null;
											osw = null;
											rafFile = null;
											javaFile = null;
											return new ESObject(ok,cxt);
										}
							});
		putBuiltIn(
					"write",
					new ESBuiltinFunctionObject(1) {
										public ESRunObject call(ESRunObject[] argList, ContextInterface cxt) {
											FileWriterObject.this.delete(ERROR);
											String txt = "";
											boolean ok = false;
											if (rafFile != null) {
												try {
													if (argList.length > 0 && argList[0] != null)
														txt = FileWriterObject.this.toString(argList[0]);
													// Empty or missing text returns true without
													// touching the file.
													if (txt.length() == 0)
														return new ESObject(true,cxt);
													osw.write(txt,0,txt.length());
													// The flush pushes the encoded bytes into baos
													// before they are copied. The reset keeps the next
													// call from writing them again.
													osw.flush();
													rafFile.write(baos.toByteArray());
													baos.reset();
													FileWriterObject.this.delete(ERROR);
													ok = true;
												} catch (Exception e) {
													FileWriterObject.this.put(ERROR, new ESObject(e.getMessage(),cxt));
												}
											}
											else {
												// This branch is reached after close or
												// freeResources, or when the file failed to open.
												FileWriterObject.this.put(ERROR, new ESObject(NO_FILE_ACCESS + (javaFile != null ? javaFile.getName() : ""),cxt));
											}
											return new ESObject(ok,cxt);
										}
									}
					);
		putBuiltIn(
					"writeln",
					new ESBuiltinFunctionObject(0) {
										public ESRunObject call(ESRunObject[] argList, ContextInterface cxt) {
											FileWriterObject.this.delete(ERROR);
											String txt = "";
											boolean ok = false;
											if (rafFile != null) {
												try {
													if (argList.length > 0 && argList[0] != null)
														txt = FileWriterObject.this.toString(argList[0]);
													// As in write, empty text returns early, so writeln
													// with no argument does not write a line separator.
													if (txt.length() == 0)
														return new ESObject(true,cxt);
													// The line separator is the platform's, for example
													// "\r\n" on Windows.
													txt+=System.getProperty("line.separator");
													osw.write(txt,0,txt.length());
													osw.flush();
													rafFile.write(baos.toByteArray());
													baos.reset();
													FileWriterObject.this.delete(ERROR);
													ok = true;
												} catch (Exception e) {
													FileWriterObject.this.put(ERROR, new ESObject(e.getMessage(),cxt));
												}
											}
											else {
												FileWriterObject.this.put(ERROR, new ESObject(NO_FILE_ACCESS + (javaFile != null ? javaFile.getName() : ""),cxt));
											}
											return new ESObject(ok,cxt);
										}
									}
					);

	}

	/**
	 * Resource free implementation - closes the underlying file.
	 */
	public void freeResources() {
		// This mirrors close but ignores IOException. The nulled fields make later writes report
		// an error.
		try {
			if (baos != null)
				baos.close();
			if (osw != null)
				osw.close();
			if (rafFile != null)
				rafFile.close();
		}
		catch (IOException e) {
			// Don't really care about this one, we just want to close.
		}
		baos = null;
		osw = null;
		rafFile  = null;
		javaFile = null;
	}
	public String getEncoding() {
		return encoding;
	}
	public String getFileName() {
		try {
        	// An IOException from getCanonicalPath gives an empty string.
        	return javaFile.getCanonicalPath();
		} catch (IOException e) {
			return "";
		}
	}
	public String getWriteMethod() {
		return writeMethod;
	}
	/**
	 * Satisfies the visitor interface.
	 */
	public String accept(ResourceHogVisitorInterface visitor) {
		return visitor.visit(this);
	}
}
