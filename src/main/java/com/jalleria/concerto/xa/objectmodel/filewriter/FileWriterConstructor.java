package com.jalleria.concerto.xa.objectmodel.filewriter;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

import java.io.File;

/**
 * Constructor for FileWriter script objects. "w" is write mode by default,
 * any other write type appends.
 */
public class FileWriterConstructor extends ESConstructor
{
	
	/**
	 * New object constructor length.
	 */
	public static final int ConstructorLength = 1;
	
	/**
	 * The Class name
	 */
	public static final String ClassName = "FileWriter";
    
    /**
     * Error message
     */
    public static final String ERROR = "error";
    public static final String NO_WRITE_ACCESS = "No write access for file: ";
    public static final String NO_FILE_NAME  = "No file name supplied";
    public static final String FAILED_TO_RESOLVE_PATH = "Failed to resolve path";
    public static final String FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE = "Failed to convert path to physical file";


	/**
	 * Constructor.
	 * @param context The context containing the prototypes.
	 */
	public FileWriterConstructor(ContextInterface context) {
		super(ClassName, ConstructorLength, context.getPrototype("Object"), context);
	}
	
	/**
	 * Calling FileWriter as a function simply constructs the object.
	 * @param argList The parameter list.
	 * @param context The controlling context.
	 * @return The object.
	 */
	public ESRunObject call(ESRunObject[] argList, ContextInterface context) {
		return construct(argList, context);
	}

	/**
	 * Basic construction - object is simply created using the prototype.
	 * If the path cannot be resolved, a plain object carrying the error is
	 * returned instead.
	 * The arguments are:  path, write type, encoding
      */
	public ESRunObject construct(ESRunObject[] arglist, ContextInterface context) {

		File javaFile;
        String fileName = "";

		// Get the file name
        if (arglist.length > 0 && arglist[0] != null)
            fileName = toString(arglist[0]);
        // A missing, null or empty name throws, while a path that fails to resolve only sets the
        // error property.
        if (fileName.length() == 0)
            throw context.newRuntimeException(FileWriterConstructor.NO_FILE_NAME);

        // the path is relative to the script, so resolve it to a physical path
        ESObject esJavaFile = new ESObject(context);
        
        // When resolution fails, the result is a plain object holding the error, not a FileWriter,
        // so it has no write or close.
        String path = UriPathResolver.ResolveUriPath(fileName,((XAContextInterface)context).getScriptPath());
        if(path==null) {
        	esJavaFile.put(ERROR,new ESObject(FAILED_TO_RESOLVE_PATH + " " + fileName, context)); 
        }else {
            path =((XAContextInterface)context).getResourceAsRealPath(path);
            if(path==null) {
            	esJavaFile.put(ERROR,new ESObject(FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE , context)); 
            }else {
                javaFile = new File(path);
                // In FileWriterObject, "w" is matched without regard to case. Every other value
                // opens the file for appending.
                String writeType = "w"; // default is create
                String encoding = null;
                if (arglist.length > 1 && arglist[1] != null)
                	writeType = toString(arglist[1]);
                if (arglist.length > 2 && arglist[2] != null)
                	encoding = toString(arglist[2]);
                // The script's encoding name is mapped through the context before it reaches
                // OutputStreamWriter.
                if (encoding != null)
                	encoding = ((XAContextInterface)context).getEncodingConversion(encoding);
                
                // An existing file we cannot write to is reported on a new object that leaves the file alone
                FileWriterObject retval;
                // An existing read-only file goes to the constructor that opens nothing, so write
                // mode never deletes it. A file that does not exist passes this check, and any
                // failure to create it is reported by FileWriterObject.
                if (javaFile.exists() && !javaFile.canWrite()) {
                	retval = new FileWriterObject(getEsPrototype(),context);
                	retval.put(ERROR, new ESObject(FileWriterConstructor.NO_WRITE_ACCESS + javaFile.getName(),context));
                } else {
                	retval = new FileWriterObject(getEsPrototype(),javaFile,writeType,encoding,context);
                }
                // Both branches register the writer with the context as a resource user, including
                // the one that only carries an error.
                context.addResourceUser(retval);
                return retval;
	        }
        }
        return esJavaFile;
	}
}
