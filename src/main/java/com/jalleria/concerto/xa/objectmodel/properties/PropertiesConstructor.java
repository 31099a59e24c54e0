package com.jalleria.concerto.xa.objectmodel.properties;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;
import com.jalleria.concerto.es.objectmodel.ESRoot;

/**
 * This is the class for the new Properties function.
 */
public class PropertiesConstructor extends ESConstructor {
    public final static int ConstructorLength = 1;
    public final static String ClassName = "Properties";
	
    /**
     * Constructor.
     * 
     * @param context The active context
     */
    public PropertiesConstructor(ContextInterface context)
    {
    	// Call ESObject constructor.
    	super(ClassName, ConstructorLength, context.getPrototype(ClassName), context);    	
    }
    
    /**
     * Call as a function.
     * 
     * @param arguments The array of arguments.
     * @return A Properties object.
     */
    public ESRunObject call(
    	      ESRunObject[] arguments,
    	      ContextInterface context)
    {
    	// Calling Properties as a plain function behaves exactly like using new.
    	return (construct(arguments, context));
    }
    
    /**
     * Construct an Object. 
     * 
     * @param arguments An array of arguments to the new Properties function.
     * @return A new Properties object.
     */
	public ESRunObject construct(ESRunObject[] arguments, ContextInterface context)
    {
		String fileName = null;

		// A missing or null first argument leaves fileName null, giving an empty object with no
		// fileName field.
		if (arguments.length > 0 && arguments[0] != null)
			fileName = this.toString(arguments[0]);

		if (fileName == null) {
			// No file name, so create an empty Properties object
		    ESRoot self = (ESRoot) new PropertiesObject(this.getEsPrototype(), null, context);
		    self.setEsClass(ClassName);
		    return self;
		}
	   	// The class name is set before read runs, so the object is already a Properties object
	   	// while it loads.
	   	PropertiesObject pr = new PropertiesObject(this.getEsPrototype(), fileName, context);
	   	pr.setEsClass(ClassName);
	   	// Read's boolean result is discarded; a failed load only sets the object's error field,
	   	// and the object is still returned.
	   	try {
	   		// Call read to initially set the properties
	   		ESCallInterface esRead = (ESCallInterface)pr.get("read");
	   		esRead.call(new ESRunObject[0], context);
	   	} catch (NoSuchFieldException e) {
	   		// The method should always exist - do nothing.
	   	}
	   	return pr;
    }
}
