/*
 * Wraps a JNDI InitialContext as a script object with lookup and close methods. The constructor
 * builds the context either from a ContextEnvironmentObject or from defaults. Bad arguments and
 * NamingExceptions are recorded as text in the script-visible error property instead of being
 * thrown. Using a closed directory is different: lookup throws. lookup and close first delete
 * error, so it only describes the latest call. freeResources and terminate both route to close.
 */
package com.jalleria.concerto.xa.objectmodel.directory;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.JavaObject;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.objectmodel.ESObject;
import com.jalleria.concerto.es.objectmodel.ESObjectFunctions;
import com.jalleria.concerto.visitor.ResourceHogVisitableInterface;
import com.jalleria.concerto.visitor.ResourceHogVisitorInterface;
import com.jalleria.concerto.xa.ResourceTerminationInterface;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;

public class DirectoryObject extends ESObjectFunctions implements
		ResourceFreeInterface, ResourceHogVisitableInterface,
		ResourceTerminationInterface {
	
	protected static final String ERROR = "error";
	protected static final String CLOSED = "Attempting to access a directory that has been closed.";
	protected static final String NO_INITIAL_CONTEXT = "Unable to initialise object";
	protected static final String INVALID_ARGUMENT = "Invalid parameter supplied";
	protected static final String INVALID_ARGUMENT_COUNT = "Invalid number of parameters supplied";
	
	private InitialContext directory;
	/**
	 * Set by close. Once set, lookup throws instead of reporting through error.
	 */
	private boolean closed;
	
	public DirectoryObject(ESRunObject prototype, ESRunObject[] parameters, ContextInterface ci) {
		super(DirectoryConstructor.ClassName, prototype, ci);		
		// A single argument must be a ContextEnvironmentObject whose properties become the JNDI
		// environment. Any other value leaves directory null and sets error to the
		// invalid-parameter text.
		if (parameters.length == 1) {
			if (parameters[0] != null && parameters[0] instanceof ContextEnvironmentObject) {
				ContextEnvironmentObject env = (ContextEnvironmentObject) parameters[0];
				try {
					directory = new InitialContext(env.getProperties());
					closed = false;
					// Register as a resource user so the context can free it.
					ci.addResourceUser(this);
				} catch (NoInitialContextException e) {
					// A NoInitialContextException gets a fixed prefix before JNDI's message, while
					// other naming failures keep JNDI's message alone.
					super.put(ERROR, new ESObject(NO_INITIAL_CONTEXT + ": " + e.getMessage(), ci));
				} catch (NamingException e) {
					super.put(ERROR, new ESObject(e.getMessage(), ci));
				}
			} else {
				super.put(ERROR, new ESObject(INVALID_ARGUMENT, ci));
			}
		} else if (parameters.length == 0) {
			// With no arguments the default environment is used. Unlike the one-argument path,
			// this context is not registered through addResourceUser.
			try {
				directory = new InitialContext();
			} catch (NamingException e) {
				super.put(ERROR, new ESObject(e.getMessage(), ci));
			} 
		} else {
			super.put(ERROR, new ESObject(INVALID_ARGUMENT_COUNT, ci));
		}
	}
	
	public String accept(ResourceHogVisitorInterface rhvi) {
		return rhvi.visit(this);
	}
	
	final void close() {
		// closed is set even when closing the context fails, so the object can't be used
		// afterwards either way.
		super.delete(ERROR);
		try {
			directory.close();
		} catch (NamingException e) {
			super.put(ERROR, new ESObject("", context));
		}
		closed = true;
	}
	
	public void freeResources() {
		close();
	}
	
	public Hashtable getEnvironment() {
		// Returns null when the context cannot report its environment.
		try {
			return directory.getEnvironment();
		} catch (NamingException e) {
			return null;
		}
	}
	
	final ESRunObject lookup(ESRunObject[] parameters, ContextInterface ci) {
		super.delete(ERROR);
		// error is deleted before the closed check, so a lookup on a closed directory throws with
		// error already removed.
		throwExceptionIfClosed();
		if (parameters.length == 1) {
			// directory is null when construction failed, so this reports the missing context
			// instead of calling into it.
			if (directory == null) {
				super.put(ERROR, new ESObject(NO_INITIAL_CONTEXT, ci));
				return new ESObject(ci);
			}
			try {
				// The argument is converted to a string name, and the found object is returned
				// wrapped in JavaObject. Every failure path returns an empty ESObject instead.
				return new JavaObject(directory.lookup(toString(parameters[0])));
			} catch (NoInitialContextException e) {
				super.put(ERROR, new ESObject(NO_INITIAL_CONTEXT, ci));
			} catch (NamingException e) {
				super.put(ERROR, new ESObject(e.getMessage(), ci));
			}
		} else {
			super.put(ERROR, new ESObject(INVALID_ARGUMENT_COUNT, ci));
		}
		return new ESObject(ci);
	}
	
	protected void scriptFunctions() {
		// Arities: lookup takes one name and close takes none.
		super.putBuiltIn("lookup", new DirectoryLookupFunction(this, 1));
		super.putBuiltIn("close", new DirectoryCloseFunction(this, 0));
	}
	
	public void terminate() {
		this.freeResources();
	}
	
	private void throwExceptionIfClosed() {
		if (closed) throw new RuntimeException(CLOSED);
	}
}
