/*
 * Supplies the built-in script functions that every Properties object shares: getFileName, read,
 * remove, setFileName and write. All state lives on the object the function is called on: its
 * fileName property names the file, loaded keys become ordinary properties, and an error property
 * holds the last failure message. A file name must be set, through setFileName or the constructor,
 * before read or write can work. On success read and write delete error and return true; on
 * failure they set error and return false.
 */
package com.jalleria.concerto.xa.objectmodel.properties;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESBuiltinFunctionObject;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESPrototype;
import com.jalleria.concerto.utils.path.UriPathResolver;
import com.jalleria.concerto.xa.XAContextInterface;

import java.util.Enumeration;

/**
 * This is the class for the prototype for the Properties functions.
 * 
 * <p>
 * The functions for this prototype are getFileName, read, remove, setFileName, write.
 * </p>
 */
public class PropertiesPrototype extends ESPrototype {
	public final static String ClassName = "Properties";
	
	/**
	 * Stored in error when read or write is called with no fileName set.
	 */
	private final static String NO_FILE_NAME="No file name";
	private final static String FILE_NAME = "fileName";
	private final static String ERROR = "error";
	
	/**
	 * Constructor.
	 * 
	 * @param context An ESContext object.
	 */
	public PropertiesPrototype(ContextInterface context) {
		super(ClassName, context.getPrototype("Object"), context);
	}
	
	/**
	 * Define the script functions.
	 */
	protected void scriptFunctions() {
		
		/****************************************************************
		 * Create the member functions of the prototype
		 ****************************************************************/
		
		// getFileName
		putBuiltIn("getFileName", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
				ESObjectAccessInterface self;
				// When the function is not called on a value object, an empty object is returned
				// instead of a file name.
				if (esThis != null && esThis instanceof ESObjectValueInterface)
	            	self = (ESObjectValueInterface)esThis;
	            else {
	                self = new ESObject(context);
	            	return self;
	            }
				// If fileName was never set, get throws and an empty object is returned.
				try {
					return self.get(FILE_NAME);
				} catch (NoSuchFieldException e) {
					return new ESObject(context);
				}
			}
		});
		
		// read
		putBuiltIn("read", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
				ESObjectAccessInterface self;
				if (esThis != null && esThis instanceof ESObjectValueInterface)
	            	self = (ESObjectValueInterface)esThis;
	            else {
	            	// Not called on a Properties instance
	            	return new ESObject(false, context);
	            }
				String filename = null;
				// A missing fileName property stores NO_FILE_NAME in error and returns false
				// before any I/O is attempted.
				try {
					filename = PropertiesPrototype.this.toString(self.get(FILE_NAME));
				} catch (NoSuchFieldException e) {
					self.put(ERROR, new ESObject(NO_FILE_NAME, context));
					return new ESObject(false, context);
				}
				if (filename != null) {
				    // Call the read local method.
					boolean valRet = true;
					java.io.InputStream is = null;
			        java.util.Properties props = new java.util.Properties();
			        try
			        {
			        	// Relative names are resolved against the running script's path, so the
			        	// same name can point at different files for scripts in different folders.
			        	String filenamePath = UriPathResolver.ResolveUriPath(filename, ((XAContextInterface)context).getScriptPath());
			        	is = ((XAContextInterface)context).getResourceAsInputStream(filenamePath);
				        // Any exception from resolving, opening or loading is caught below, so
				        // nothing is copied onto the object when loading fails partway.
				        props.load(is); 
				        for (Enumeration propj = props.keys(); propj.hasMoreElements(); ) {
				        	String name = (String)propj.nextElement();
				        	String value = props.getProperty(name);
				        	// Keys and values are trimmed, so a line "port = 80  " gives the
				        	// property port with the value "80". Keys that are already on the
				        	// object are overwritten, and properties absent from the file are
				        	// kept.
				        	self.put(name.trim(), new ESObject(value.trim(), context));
				        }
				        // No error so delete previous error value
			        	self.delete(ERROR);
			        } catch (Exception e) {
			        	// The exception message goes into error, and any earlier properties stay
			        	// unchanged.
			        	valRet = false;
			            self.put(ERROR, new ESObject(e.getMessage(), context));
			    	} finally {
						// The stream is closed even after a failure, and errors from closing it
						// are ignored.
						if (is != null)
							try {is.close();} catch (java.io.IOException ioe) {} finally {is = null;}
					}
				return new ESObject(valRet, context);
				} else {
					self.put(ERROR, new ESObject(NO_FILE_NAME, context));
					return new ESObject(false, context);			
				}
			}
		});
		
		// remove
		putBuiltIn("remove", new ESBuiltinFunctionObject(1) {
			public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
				ESObjectAccessInterface self;
				if (esThis != null && esThis instanceof ESObjectValueInterface)
	            	self = (ESObjectValueInterface)esThis;
	            else {
	                self = new ESObject(context);
	            	return self;
	            }
				String name = null;
				// With no argument or a null argument nothing is deleted, and an empty object is
				// still returned.
				if (arguments.length > 0 && arguments[0] != null)
					name = PropertiesPrototype.this.toString(arguments[0]);
				if (name != null)
					self.delete(name);
				
				return new ESObject(context);
			}
		});
		
		// setFileName
		putBuiltIn("setFileName", new ESBuiltinFunctionObject(1) {
			public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
				ESObjectAccessInterface self;
				if (esThis != null && esThis instanceof ESObjectValueInterface)
	            	self = (ESObjectValueInterface)esThis;
	            else {
	            	return new ESObject(false, context);
	            }
				// With no argument the current fileName is left as it is.
				if (arguments.length > 0 && arguments[0] != null) {
					String fileName = PropertiesPrototype.this.toString(arguments[0]);
					ESObject fileNameObj = new ESObject(fileName, context);
					self.put(FILE_NAME, fileNameObj);			
				}
				
				return new ESObject(context);
			}
		});
		
		// write
		putBuiltIn("write", new ESBuiltinFunctionObject(0) {
			public ESRunObject call(ESRunObject[] arguments, ContextInterface context) {
				ESObjectAccessInterface self;
				if (esThis != null && esThis instanceof ESObjectValueInterface)
	            	self = (ESObjectValueInterface)esThis;
	            else {
	            	// Not called on a Properties instance
	            	return new ESObject(false, context);
	            }
				String filename = null;
				try {
					filename = PropertiesPrototype.this.toString(self.get(FILE_NAME));
				} catch (NoSuchFieldException e) {}
				// Unlike read, a missing property is swallowed by the empty catch above and caught
				// here by the null check, giving the same error and result.
				if (filename == null) {
					self.put(ERROR, new ESObject(NO_FILE_NAME, context));
					return new ESObject(false, context);
				}

            	java.io.OutputStream os = null;
				
				// The optional first argument becomes the header comment passed to
				// Properties.store.
				String comments = "";
				if (arguments.length > 0 && arguments[0] != null)
					comments = PropertiesPrototype.this.toString(arguments[0]);

				// Setup the properties object
				java.util.Properties props = new java.util.Properties();
				// Every field that fields() enumerates is written as a string, so properties added
				// by script are saved together with the loaded ones.
				for (Enumeration propj = self.fields(); propj.hasMoreElements(); ) {
					String name = (String)propj.nextElement();
					try { // can't actually happen but must have the catch
						String value = PropertiesPrototype.this.toString(self.get(name));
						props.put(name, value);					
					} catch (NoSuchFieldException e) {}
				}
				// Becomes false only if resolving, opening or storing throws.
				boolean valRet = true;
				
		        try
		        {
		        	String filenamePath = UriPathResolver.ResolveUriPath(filename, ((XAContextInterface)context).getScriptPath());
		        	os = ((XAContextInterface)context).getResourceAsOutputStream(filenamePath);
		        	props.store(os, comments); 
		        	// No error so delete previous error value
		        	self.delete(ERROR);     	
				} catch (java.io.IOException ioe) {
					valRet = false;
					self.put(ERROR, new ESObject(ioe.getMessage(), context));
				} catch (Exception e) {
					valRet = false;
	            	self.put(ERROR, new ESObject(e.getMessage(), context));
				} finally {		
					// A failure while closing is ignored and does not change the returned result.
					if (os != null)
						try {os.close();} catch (java.io.IOException ioe) {
							os = null;
						} 
	            }
				return new ESObject(valRet, context);
			}
		});

	
	}
}
