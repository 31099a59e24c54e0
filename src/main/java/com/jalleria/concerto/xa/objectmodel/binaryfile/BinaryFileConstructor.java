/*
 * Creates BinaryFile script objects from a file name resolved against the calling script's path.
 * construct turns the name into a URI path and then into a physical path. On success it returns a
 * BinaryFileObject registered with the context as a resource user. Resolution failures return a
 * plain object carrying an error property instead of throwing, and call delegates to construct, so
 * calling BinaryFile as a function behaves like new.
 */
package com.jalleria.concerto.xa.objectmodel.binaryfile;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

import java.io.File;

public class BinaryFileConstructor extends ESConstructor
{
    public final static int ConstructorLength = 1;
    public final static String ClassName = "BinaryFile";

    public static final String ERROR                               = "error";
    public static final String NO_FILE_NAME                        = "No file name supplied";
    public static final String FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE = "Failed to convert path to physical file";
    public static final String FAILED_TO_RESOLVE_PATH              = "Failed to resolve path";

    public BinaryFileConstructor(ContextInterface ci)
    {
        super(ClassName, ConstructorLength, ci.getPrototype("ByteString"), ci);
    }

    public ESRunObject call(ESRunObject[] parms, ContextInterface ci)
    {
        return construct(parms, ci);
    }

    public ESRunObject construct(ESRunObject[] parms, ContextInterface ci)
    {
        String fileName = "";
        // A missing or null first argument leaves the name empty, and the next check rejects that
        // with a runtime exception.
        if(parms.length > 0 && parms[0] != null)
        {
            fileName = toString(parms[0]);
        }

        if(fileName.length() == 0)
            throw ci.newRuntimeException(NO_FILE_NAME);

        ESObject result = new ESObject(ci);

        XAContextInterface xaci = (XAContextInterface)ci;
        String contextPath = xaci.getScriptPath();
        // A null result means the name could not be resolved against the script path; for a name
        // data.bin the returned object's error reads Failed to resolve path data.bin.
        String path = UriPathResolver.ResolveUriPath(fileName, contextPath);

        if(path == null)
        {
            result.put(ERROR, new ESObject(FAILED_TO_RESOLVE_PATH + " " + fileName, ci));
        }
        else
        {
            // A null physical path gives an error object as well, but with the conversion message,
            // so callers can tell the two failures apart.
            String physicalPath = xaci.getResourceAsRealPath(path);
            if(physicalPath != null)
            {
                File javaFile = new File(physicalPath);
                BinaryFileObject binaryFile = new BinaryFileObject(getEsPrototype(), javaFile, ci);

                // Registers the file object with the context before it is handed back to the
                // script.
                ci.addResourceUser(binaryFile);

                return binaryFile;
            }
            else
                result.put(ERROR, new ESObject(FAILED_TO_CONVERT_PATH_TO_PHYSICAL_FILE+ " " + fileName, ci));
        }
        
        return result;
    }
}
