package com.jalleria.concerto.xa.objectmodel.properties;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;

/**
 * This class is the Properties object.
 */
public class PropertiesObject extends ESObjectFunctions {
	private static final String FILE_NAME = "fileName";
	
    /**
     * Constructor.
     * 
     * @param prototype 
     *            The prototype of object.
     * @param fileName
     *            The file name if it exists, or null if not.
     * @param context 
     *            The active context.
     */
    public PropertiesObject(ESRunObject prototype, String fileName, ContextInterface context) {
    	super(null, prototype, context);
    	
    	// Without a name no fileName field is stored, so read and write report "No file name"
    	// until setFileName is called.
    	if (fileName != null) {
    		ESObject fileNameObj = new ESObject(fileName, context);
    		put(FILE_NAME, fileNameObj);
    	}
    }
}
