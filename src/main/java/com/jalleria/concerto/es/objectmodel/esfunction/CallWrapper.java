/*
 * Wraps a callable run object so that calling it binds "this" to an owning function object, while
 * every field operation is passed straight to the wrapped object. call opens a context link named
 * after the wrapper, stores the owner under "this", delegates, and always unlinks afterwards. The
 * wrapper reports itself as a non-primitive object. Its conversion setters throw
 * ESConversionException.
 */
package com.jalleria.concerto.es.objectmodel.esfunction;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESCallInterface;
import com.jalleria.concerto.es.compiler.ESConversionException;
import com.jalleria.concerto.es.compiler.ESObjectAccessInterface;
import com.jalleria.concerto.es.compiler.ESObjectValueInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.ESRunObjectVisitorInterface;

import java.util.Enumeration;

/**
 * Wraps a callable object held by a function object or prototype, so that
 * calls run with "this" bound to the owning function object. Field access
 * is delegated to the wrapped object.
 */
public class CallWrapper implements ESCallInterface,
				    ESObjectAccessInterface,
				    ESObjectValueInterface,
				    PrototypeFunctionWrapper {

    /**
     * Must implement ESCallInterface for call and getReferencedName, and ESObjectAccessInterface
     * for the field methods; otherwise those casts throw ClassCastException.
     */
    ESRunObject obj;
    /**
     * Null when built by FunctionPrototype.put; FunctionObject.get compares it by identity to
     * decide whether to rebind.
     */
    FunctionObject functionObject;
    /**
     * Key the wrapper was stored under, reused as the name of the context link opened by call.
     */
    String name;

    static final String METHOD_BRACES="()";

    public CallWrapper(ESRunObject call,FunctionObject f,String name) {
	obj=call;
	functionObject=f;
	this.name=name;
    }

    public void accept(ESRunObjectVisitorInterface vi) {
	vi.visitESRunObject(this);
    }

    public boolean booleanValue() {return true;}
    
    /**
     * The finally block runs unlink even when the wrapped call throws, keeping the link and unlink
     * calls on the context paired.
     */
    public ESRunObject call(ESRunObject[] arg,ContextInterface ci) {
	ci.link(name);
	try {
	    ci.put("this",functionObject);
	    return ((ESCallInterface) obj).call(arg,ci);
	} finally {
	    ci.unlink();
	}
    }

    /**
     * Returns the same instance, so a copy shares both the wrapped object and the owner binding.
     */
    public ESRunObject copy() {
	return this;
    }

    public boolean delete(String key) {
	return ((ESObjectAccessInterface) obj).delete(key);
    }
    
    public double doubleValue() {
	return Double.NaN;
    }

    public Enumeration fields() {
	return ((ESObjectAccessInterface) obj).fields();
    }

    public ESRunObject get(String s) throws NoSuchFieldException {
	return ((ESObjectAccessInterface) obj).get(s);
    }

    public String getReferencedName() {
	return ((ESCallInterface) obj).getReferencedName();
    }

    public boolean hasFields() {
	return ((ESObjectAccessInterface) obj).hasFields();
    }

    public boolean isBoolean(){return false;}
    public boolean isNull(){return false;}
    public boolean isNumeric(){return false;}
    public boolean isPrimitive(){return false;}
    public boolean isString(){return false;}
    public boolean isUndefined(){return false;}

    public String primitiveValue(){return "";}

    /**
     * The parameter shadows the field, hence the explicit this.obj.
     */
    public void put(String key,ESRunObject obj) {
	((ESObjectAccessInterface) this.obj).put(key,obj);
    }

    public void setBooleanValue(boolean b) throws ESConversionException {
	throw new ESConversionException();
    }
    
    public void setDoubleValue(double d) throws ESConversionException {
	throw new ESConversionException();
    }
    
    public void setNull(){};

    public void setStringValue(String str) throws ESConversionException {
	throw new ESConversionException();
    }

    /**
     * Delegates to the wrapped callable's referenced name rather than giving a fixed string.
     */
    public String stringValue() {
	return getReferencedName();
    }
}
