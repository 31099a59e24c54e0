package com.jalleria.concerto.resource;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.RunInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPOutputStream;

/**
 *			Compiles source pages and stores them as gzipped object (.obf) files.
 */
public class ESCompiler extends LoaderInterfaceImpl{
	// Template for fisk segment at start of file
	public static final String SEGMENT_O = "<Segment>";
	public static final String SEGMENT_C = "</Segment>";
	/**
	 * Byte length of the protection segment read at the start of a compiled page, and also the
	 * pushback size used in loadCompiled.
	 */
	public static final int		SEGMENT_LENGTH = 93;
	/**
	 * 		Extension for the object representation of a source page.
	 */
	 public static final String OBJECT_EXTENSION		= ".obf";
	 
	/**
	 * 		Encoding used when writing object files.
	 */
	public static final String ENCODING = "UTF-8";
	
	/**
	 * 		Identifies the extension that will be used to indicate that a
	 * 		certain page contains no mark-up. Such pages are considered to
	 * 		consist of javascript only.
	 */
	protected final static String SCRIPT_ONLY_EXTENSION = ".js";	 
	
	public ESCompiler() {
		super(ENCODING);
	}

	public ESCompiler(String encoding) {
		super(encoding);
	}

	/**
	 * Converts a source file name into an object compiled file name,
	 * overriding the extension if present - of the form path/MyServlet.obf	   
	 * where the raw souce was path/MyServlet.jstl
	 * @param sourceFile
	 * 							a File object pointing to the source file
	 * @return a File object pointing to the compiled file
	 * @throws LoadException
	 * 							if the conversion failed
	 */
	public static File ConvertSourceFileNameToObjectFileName (File sourceFile) throws LoadException {
		// "page.jstl" becomes "page.obf", and "page" becomes "page.obf". "page." becomes
		// "page..obf", and a dot only in a directory name is ignored. The result is a canonical
		// path.
		try {
			String canonicalName= sourceFile.getCanonicalPath();
			if (!sourceFile.isDirectory()) {
				int fileSeparatorIdx	= canonicalName.lastIndexOf(File.separator);
				int periodIdx			= canonicalName.lastIndexOf(".");
				
				return (periodIdx > -1) && (periodIdx > fileSeparatorIdx) && (periodIdx < canonicalName.length()-1)
							?	new File(canonicalName.substring(0, periodIdx) + ESCompiler.OBJECT_EXTENSION)
							:	new File(canonicalName + ESCompiler.OBJECT_EXTENSION);
				
			} else {
			    throw new LoadException("Source " + canonicalName + " is a directory. ");
			}
		} catch (java.io.IOException ioe) {
			// Only the message of the IOException is kept.
			throw new LoadException(ioe.getMessage());
		}
	}
	/**
	 * 			Provided with the file of a source page this method compiles 
	 * 			it and stores the compiled page in an .obf file.
	 * 
	 * @param			sourceFile
	 * 							the file containing the source page
	 * @return			true if the source file was compiled successfully and false if not
	 */
	public boolean compile(File sourceFile) {
		
		boolean compiledSuccessfully = false;

		// Every failure is printed and reported as false, including the LoadException thrown
		// below. The null page name makes loadSource refuse whenever OEM_PN is above 0, and these
		// constructors leave it at -1.
		try  {
			//load and compile the specified source
			RunInterface program = loadSource(
									needsPreProcessing(sourceFile)
									,new FileInputStream(sourceFile)
									,new NoneMappingLineMapImpl("compiler")
									,null
									);
			//check we have an ASTProgram
			if (program instanceof ASTProgram) {
				//get the name of the local file that I will be saving this to.
				File   objectFile  = ConvertSourceFileNameToObjectFileName(sourceFile);				
											
				//write the object file from the AST source to file
				FileOutputStream fos  = new FileOutputStream(objectFile);				
				GZIPOutputStream gzos = new GZIPOutputStream(fos);
				OutputStreamWriter osw = new OutputStreamWriter(gzos,"UTF-8");
				((ASTProgram)program).writeXML(osw,0);	
				// The writer is flushed first so its buffered characters reach the gzip stream
				// before close writes the trailer.
				osw.flush();
				gzos.flush();
				gzos.close();
				fos.flush();
				fos.close();

				compiledSuccessfully = true;				
			} else {
				throw new LoadException("program is instanceof " + program.getClass().getName() + " and should be ASTProgram");
			} //end if
		} catch (Exception e) {
			System.out.println(e);
		} //end try
		
		return compiledSuccessfully;
	}
	/**
	 * Pages ending in .js skip mark-up filtering, and all other pages are treated as mark-up.
	 */
	protected boolean needsPreProcessing(File file) {
		String filename = file.getName();
		if (filename != null)
			return !filename.endsWith(SCRIPT_ONLY_EXTENSION);
		else
			return true;
	}
}
