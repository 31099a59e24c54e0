package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.CallParameterNamesListInterface;
import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConstructorInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;
import com.jalleria.concerto.es.objectmodel.esfunction.PrototypeFunctionWrapper;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class intervenes and repairs the variable model of Functions that are 
 * member functions of an XA Fragment. To do this it:
 * 
 * INTERCEPT THE 'call' METHOD and
 * 		link to the variable frame of the fragment
 * 		link a frame holding the 'this' variable
 *		make the call
 * 		unlink from the variable frames
 * 		return
 * 
 * IMPLEMENT ALL OTHER INTERFACES by passing through invocations to the wrapped 
 * function.
 * 
 * 
 */
public class FunctionWrapper implements ESCallInterface, ESConstructorInterface
									  , ESObjectValueInterface, CallParameterNamesListInterface
									  , PrototypeFunctionWrapper {
	public static final String THIS = "this";
	public static final String NOT_A_CONSTRUCTOR = " is not a contructor.";
	/**
	 * May be any ESRunObject. Each pass-through method checks the needed interface and falls back
	 * to a fixed default. call does not check, so a non-callable value fails there with a
	 * ClassCastException.
	 */
	protected ESRunObject wrappedFunction = null;
	/**
	 * The fragment that 'this' is bound to and whose frame is linked on each call.
	 */
	protected FragmentObject fragment = null;
	/**
	 * Used only in the construct error message and when copying.
	 */
	protected String name = null;
	/**
	 * Constructor invoked by the runtime object model
	 * 
	 * @param wrappedFunction
	 */
	public FunctionWrapper(ESRunObject wrappedFunction
						 , FragmentObject fragment
						 , String name) {
		super();
		this.wrappedFunction = wrappedFunction;
		this.fragment = fragment;
		this.name = name;
	}

	/** 
	 * Simple implementation of visitor pattern.
	 * 
	 * @param visitor Visitor object.
	 */
	public void accept(ESRunObjectVisitorInterface esrovi) {
		// The visitor receives the wrapper, not the wrapped function.
		esrovi.visitESRunObject(this);
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#booleanValue()
	 */
	public boolean booleanValue() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).booleanValue();
		}
		return false;
	}
	/**
	 * The methods invoked when calling the wrapper function. This method 
	 * executes all 5 included steps to set up the function with the correct
	 * scope chain.
	 * 
	 * @see com.jalleria.concerto.es.compiler.ESCallInterface#call(com.jalleria.concerto.es.compiler.ESRunObject[], com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject call(ESRunObject[] args, ContextInterface context) {
		// Link to the frame for the fragment
		context.link(fragment.getFrame());
		// Link to the variables for the callee in the invocation
		context.link(THIS);
		// The fragment frame is linked first, then a frame holding 'this', so 'this' and callee
		// variables are found before fragment variables. For fragments getFrame builds a new Frame
		// on each call; libraries share their one frame.
		context.put(THIS, fragment);
		// Now call
		ESRunObject result = null;
		// Exactly two links were made above, so exactly two unlinks must follow. The finally block
		// keeps the chain balanced even when the call throws.
		try {
			result = ((ESCallInterface)wrappedFunction).call(args, context);
		} finally {
			// Now unlink
			context.unlink();
			context.unlink();
		}
		// Return
		return result;
	}
	/**
	 * To build a new object, it requires the underlying implementation of
	 * the wrapped function to be a ESConstructorInterface.
	 * 
	 * @see com.jalleria.concerto.es.compiler.ESConstructorInterface#construct(com.jalleria.concerto.es.compiler.ESRunObject[], com.jalleria.concerto.es.compiler.ContextInterface)
	 */
	public ESRunObject construct(ESRunObject[] args, ContextInterface context) {
		// No frames are linked here, so the wrapped constructor runs in the caller's scope without
		// the fragment frame or 'this'.
		if(wrappedFunction instanceof ESConstructorInterface) {
			return ((ESConstructorInterface)wrappedFunction).construct(args, context);
		}
		// Gives, for example, "foo is not a contructor."; a null name prints as "null".
		throw context.newRuntimeException(new StringBuffer(String.valueOf(name)).append(NOT_A_CONSTRUCTOR).toString());
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#copy()
	 */
	public ESRunObject copy() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			// The copy stays bound to the same fragment and name. The wrapped function is copied
			// only if it can copy itself; otherwise both wrappers share it.
			return new FunctionWrapper(((ESObjectValueInterface)wrappedFunction).copy(), fragment, name);
		}
		return new FunctionWrapper(wrappedFunction, fragment, name);
	}
	/**
	 * @param name
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectAccessInterface#delete(java.lang.String)
	 */
	public boolean delete(String name) {
		if(wrappedFunction instanceof ESObjectAccessInterface) {
			return ((ESObjectAccessInterface)wrappedFunction).delete(name);
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#doubleValue()
	 */
	public double doubleValue() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).doubleValue();
		}
		// A function without a numeric value reads as NaN.
		return Double.NaN;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectAccessInterface#fields()
	 */
	public Enumeration fields() {
		if(wrappedFunction instanceof ESObjectAccessInterface) {
			return ((ESObjectAccessInterface)wrappedFunction).fields();
		}
		// Returns an empty enumeration rather than null.
		return new Hashtable().elements();
	}
	/**
	 * @param name
	 * @return
	 * @throws NoSuchFieldException
	 * @see com.jalleria.concerto.es.compiler.ESObjectAccessInterface#get(java.lang.String)
	 */
	public ESRunObject get(String name) throws NoSuchFieldException {
		if(wrappedFunction instanceof ESObjectAccessInterface) {
			return ((ESObjectAccessInterface)wrappedFunction).get(name);
		}
		// Behaves as a missing field when the wrapped value has no properties.
		throw new NoSuchFieldException(name);
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.CallParameterNamesListInterface#getParameterNamesList()
	 */
	public String[] getParameterNamesList() {
		if(wrappedFunction instanceof CallParameterNamesListInterface) {
			return ((CallParameterNamesListInterface)wrappedFunction).getParameterNamesList();
		} 
		return new String[0];
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESCallInterface#getReferencedName()
	 */
	public String getReferencedName() {
		if(wrappedFunction instanceof ESCallInterface) {
			return ((ESCallInterface)wrappedFunction).getReferencedName();
		}
		return new String();
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectAccessInterface#hasFields()
	 */
	public boolean hasFields() {
		if(wrappedFunction instanceof ESObjectAccessInterface) {
			return ((ESObjectAccessInterface)wrappedFunction).hasFields();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#isBoolean()
	 */
	public boolean isBoolean() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).isBoolean();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#isNull()
	 */
	public boolean isNull() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).isNull();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#isNumeric()
	 */
	public boolean isNumeric() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).isNumeric();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#isPrimitive()
	 */
	public boolean isPrimitive() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).isPrimitive();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#isString()
	 */
	public boolean isString() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).isString();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#isUndefined()
	 */
	public boolean isUndefined() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).isUndefined();
		}
		return false;
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#primitiveValue()
	 */
	public String primitiveValue() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			return ((ESObjectValueInterface)wrappedFunction).primitiveValue();
		}
		return new String();
	}
	/**
	 * @param name
	 * @param value
	 * @see com.jalleria.concerto.es.compiler.ESObjectAccessInterface#put(java.lang.String, com.jalleria.concerto.es.compiler.ESRunObject)
	 */
	public void put(String name, ESRunObject value) {
		// Silently does nothing when the wrapped value has no properties; the same holds for the
		// setters below.
		if(wrappedFunction instanceof ESObjectAccessInterface) {
			((ESObjectAccessInterface)wrappedFunction).put(name, value);
		}
	}
	/**
	 * @param value
	 * @throws ESConversionException
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#setBooleanValue(boolean)
	 */
	public void setBooleanValue(boolean value) throws ESConversionException {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			((ESObjectValueInterface)wrappedFunction).setBooleanValue(value);
		}
	}
	/**
	 * @param value
	 * @throws ESConversionException
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#setDoubleValue(double)
	 */
	public void setDoubleValue(double value) throws ESConversionException {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			((ESObjectValueInterface)wrappedFunction).setDoubleValue(value);
		}
	}
	/**
	 * 
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#setNull()
	 */
	public void setNull() {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			((ESObjectValueInterface)wrappedFunction).setNull();
		}
	}
	/**
	 * @param value
	 * @throws ESConversionException
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#setStringValue(java.lang.String)
	 */
	public void setStringValue(String value) throws ESConversionException {
		if(wrappedFunction instanceof ESObjectValueInterface) {
			((ESObjectValueInterface)wrappedFunction).setStringValue(value);
		}
	}
	/**
	 * @return
	 * @see com.jalleria.concerto.es.compiler.ESObjectValueInterface#stringValue()
	 */
	public String stringValue() {
		// Yields the wrapped function's referenced name, the same as getReferencedName, rather
		// than its source text. Otherwise it returns an empty string.
		if(wrappedFunction instanceof ESCallInterface) {
			return ((ESCallInterface)wrappedFunction).getReferencedName();
		}
		return new String();
	}
}
