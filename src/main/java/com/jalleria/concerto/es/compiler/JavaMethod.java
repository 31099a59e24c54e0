/*
 * Wraps one named method of a Java object, or of a Class for static calls, as a callable script
 * value. A call picks an overload by trying each candidate's parameter conversion until one
 * succeeds. It invokes that overload reflectively, copies array arguments back into the script
 * arrays and converts the result to a script value. The chosen method and the runtime classes of
 * the arguments are cached in lastCalledSignature, so a repeated call with arguments of the same
 * classes skips the search. The value methods (booleanValue, doubleValue, stringValue and the is-
 * tests) treat the wrapper as a getter by resolving and invoking the zero-argument overload.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

public class JavaMethod
  extends JavaEcmascriptConversions
  implements
   ESCallInterface,
   ESObjectValueInterface,
   ESObjectAccessInterface {

  private static final String ERROR_INVOKE = "Exception invoking ";
  private static final String DOT = ".";

  private static final String BRACKETS = "(...)";
String methodName;
Object ownerObject;
/**
 * Shared by call and the value methods; a value test replaces a signature cached by a call with
 * arguments, so the next such call searches again.
 */
MethodHolder lastCalledSignature;
/**
 * Overloads named methodName, collected lazily by buildMethodList; loadHolder clears it before
 * each interface search.
 */
Method methodList[];

AugmentedPropertyInterface augmentedFinder;
/**
 * Alerted when the invoked method itself throws; any listener returning true keeps the exception
 * from being recorded on scriptOwner.
 */
protected Vector exceptionListeners=new Vector();
/**
 * Supplies the lookup type and receives the exception thrown by an invocation; its recorded
 * exception is cleared at the start of each invocation.
 */
protected JavaObject scriptOwner;

/**
 * Pairs a resolved method, which may be null, with the runtime classes of the script arguments it
 * was resolved for.
 */
class MethodHolder {
  Method method;
  Class params[];
  public MethodHolder(Method method, ESRunObject params[]) {
    this.method=method;
    this.params=new Class[params.length];
    for (int i=0; i<params.length; ++i) {
      this.params[i] = params[i].getClass();
    }
  }
  public boolean compareParameters(ESRunObject params[]) {
    if (params.length==this.params.length) {
      for (int i=0; i<params.length; ++i) {
        // Classes must be identical, not merely compatible, so an argument of any other class
        // forces a new resolution.
        if (this.params[i] != params[i].getClass()) {
          return false;
        }
      }
      return true;
    }
    return false;
  }
  public Method getMethod() {
    return method;
  }

}

public JavaMethod(JavaObject scriptOwner, Object ownerObject, String methodName, AugmentedPropertyInterface augmentedFinder) {
  this.ownerObject = ownerObject;
  this.methodName = methodName;
  this.augmentedFinder = augmentedFinder;
  this.scriptOwner = scriptOwner;
}


public void accept(ESRunObjectVisitorInterface esrovi) {
  esrovi.visitESRunObject(this);
}

public void addExceptionListener(ExceptionListenerInterface eli) {
  exceptionListeners.addElement(eli);
}

/**
 * True only when the zero-argument overload returns primitive boolean and yields true; otherwise a
 * numeric getter is true when its value is not zero, and anything else is false.
 */
public boolean booleanValue() {
  boolean rc = false;

  if (isBoolean()) {
    Method m = this.findEmptyMethod();
    if (m != null) {
      try {
        rc = ((Boolean)m.invoke(ownerObject)).booleanValue();
      }
      catch(Exception e) { 
        String emsg;
        // For an InvocationTargetException the message of the exception thrown by the method
        // itself is reported, not the wrapper's.
        if (e instanceof InvocationTargetException) {
          emsg = ((InvocationTargetException)e).getTargetException().getMessage();
        }
        else {
          emsg = e.getMessage();
        }

        throw new RuntimeException(ERROR_INVOKE + methodName + ". - " + emsg);
      }
    }
  }
  else {
    if (isNumeric()) {
      rc = (this.doubleValue()!=0);
    }
  }
  
  return rc;
}

/**
 * Walks from _class up through its superclasses, so a subclass declaration is collected first and
 * an inherited one with identical parameter types is dropped; declared methods of any access level
 * are collected.
 */
private void buildMethodList(Class _class) {
  Vector v=new Vector();
  while (_class!=null) {
    Method ml[]=_class.getDeclaredMethods();
    for (int i=0; i<ml.length; ++i) {
      if (ml[i].getName().equals(methodName)) {
        Class c[] = ml[i].getParameterTypes();
        int max = v.size();
        boolean found=false;
        // skip overloads already collected from a subclass with the same parameter types
        for (int j=0; !found && j<max; ++j) {
          Class d[] = ((Method)v.elementAt(j)).getParameterTypes();
          if (d.length == c.length) {
            boolean matchError = false;
            for (int k=0; !matchError && k<c.length; ++k) {
              if (c[k]!=d[k]) {
                matchError=true;
              }
            }
            if (!matchError) {
              found = true;
            }
          }
        }
        if (!found) {
          v.addElement(ml[i]);
        }
      }
    }
    _class=_class.getSuperclass();
  }
  methodList = new Method[v.size()];
  v.toArray(methodList);
}

public ESRunObject call(ESRunObject params[], ContextInterface ctx) {
  Object rc = null;
  // Resolves again when nothing is cached yet or the argument classes differ, e.g. a call with two
  // arguments after a call with one, because the lengths differ.
  if (lastCalledSignature==null ||
      (lastCalledSignature!=null && !lastCalledSignature.compareParameters(params))
     ) {
    lastCalledSignature=this.loadHolder(params);
  }
  Method m = lastCalledSignature.getMethod();

  if (m!=null) {
    try {
      // Clears the owner's recorded exception so one from an earlier call is not left behind.
      this.scriptOwner.deleteJavaException();
      Object jp[] = this.methodConvertParams(m, params);

      Object _rc = m.invoke(ownerObject, jp);
      // Lets a Java method that fills an array argument hand the contents back to the script array
      // it was converted from.
      this.copyReturnedParams(jp, params, m.getParameterTypes(), ctx);
      rc = this.javaToES(_rc, m.getReturnType(), ctx);
      if (rc instanceof HasAugmentedFinderInterface) {
        ((HasAugmentedFinderInterface)rc).setAugmentedFinder(augmentedFinder);
      }
    }
    catch(InvocationTargetException e) {
      boolean comsumed=false;
      // Every listener is alerted, even after one has consumed the exception.
      for (int i=0; i<exceptionListeners.size(); ++i) {
        ExceptionListenerInterface eli = (ExceptionListenerInterface)exceptionListeners.elementAt(i);
        if (eli.alert(e)) {
          comsumed=true;
        }
      }
      if (!comsumed) {
        Throwable t=((InvocationTargetException)e).getTargetException();
        // Only Exception subclasses can be recorded; the call yields JavaNull whether or not one
        // was.
        if (t instanceof Exception) {
          scriptOwner.createJavaException((Exception)t);
        }
      }
      rc=new JavaNull();
    }
    catch(Exception e) {
      String emsg = e.getMessage();

      throw ctx.newRuntimeException(ERROR_INVOKE + methodName + ". - " + emsg);
    }
  }
  else {
    // Reached when no overload accepts the arguments, e.g. three arguments for a method declared
    // only with two parameters.
    throw ctx.newRuntimeException(
      "Could not find matching method signature for " + methodName + 
      " with " + params.length + " parameters."
    );
  }

  return (ESRunObject)rc;
}

public ESRunObject copy() {
  return this;
}

/**
 * Only parameters of array type are copied back; each element is converted again and stored by
 * index into the script argument, which must support array access.
 */
protected void copyReturnedParams(Object jp[], ESRunObject p[], Class c[], ContextInterface ctx) {
  for (int i=0; i<c.length; ++i) {
    if (c[i].isArray()) {
      Object o = jp[i];
      
      ESArrayAccessInterface esaa = (ESArrayAccessInterface)p[i];
      // Length comes from the Java array, so script elements beyond it are left untouched.
      int max = Array.getLength(o);
      for (int j=0; j<max; ++j) {
        ESRunObject rc = this.javaToES(Array.get(o, j));
        if (rc instanceof HasAugmentedFinderInterface) {
          ((HasAugmentedFinderInterface)rc).setAugmentedFinder(this.augmentedFinder);
        }
        esaa.put(j, rc);
      }
    }
  }
}

public boolean delete(String key) {
  return false; //never
}

/**
 * NaN unless the zero-argument overload returns a non-boolean primitive; the result goes through
 * its string form, e.g. an int 42 becomes "42" and then 42.0.
 */
public double doubleValue() {
  double rc = Double.NaN;

  if (isNumeric()) {
    Method m = this.findEmptyMethod();
    Class c;
    if (m!=null) {
      c = m.getReturnType();
      try {
        rc = Double.parseDouble(m.invoke(ownerObject).toString());
      }
      catch(Exception e) { 
        String emsg;
        if (e instanceof InvocationTargetException) {
          emsg = ((InvocationTargetException)e).getTargetException().getMessage();
        }
        else {
          emsg = e.getMessage();
        }

        throw new RuntimeException(ERROR_INVOKE + methodName + ". - " + emsg);
      }
    }
  }
  return rc;
}

public Enumeration fields() {
  return null;
}
/**
 * Resolves the zero-argument overload through the same signature cache as call, so repeated value
 * tests search once until a call with arguments replaces the cache.
 */
private Method findEmptyMethod() {
  ESRunObject params[] = new ESRunObject[0];
  if (lastCalledSignature==null ||
      (lastCalledSignature!=null && !lastCalledSignature.compareParameters(params))
     ) {
    lastCalledSignature=this.loadHolder(params);
  }
  return lastCalledSignature.getMethod();
}
/**
 * The first overload in methodList whose parameters convert wins, so subclass declarations take
 * precedence over inherited ones; the list is built from the _class given on first use only.
 */
private Method findMethod(Class _class, ESRunObject params[]) {
  if (methodList==null) {
    buildMethodList(_class);
  }

  Method rc=null;
  Object jp[];
  for (int i=0; i<methodList.length; ++i) {
    if ((jp = this.methodConvertParams(methodList[i], params))!=null) {
      rc=methodList[i];
      break;
    }
  }
  return rc;
}

public ESRunObject get(String key) throws NoSuchFieldException {
  throw new FrameNoSuchFieldException();
}

public String getReferencedName() {
  return new String();
}

public boolean hasFields() {
  return false; //never
}

public boolean isBoolean() {
  boolean rc = false;

  Method m = this.findEmptyMethod();
  if (m!=null) {
    Class c = m.getReturnType();
    // isAssignableFrom(boolean.class) holds only for boolean.class itself, so a getter returning
    // Boolean does not count.
    rc = c.isAssignableFrom(boolean.class);
  }
  
  return rc;
}

public boolean isNull() {
  return false; //never
}

public boolean isNumeric() {
  boolean rc = false;

  Method m = this.findEmptyMethod();
  if (m!=null) {
    Class c = m.getReturnType();
    // Any primitive other than boolean counts as numeric, char included.
    rc = c.isPrimitive() && !c.isAssignableFrom(boolean.class);
  }
  
  return rc;
}

public boolean isPrimitive() {
  boolean rc = false;

  Method m = this.findEmptyMethod();
  if (m!=null) {
    Class c = m.getReturnType();
    // String can be assigned to Object, CharSequence and its other supertypes, so getters declared
    // with those return types count as well.
    rc = c.isPrimitive() || c.isAssignableFrom(String.class);
  }
  
  return rc;
}

public boolean isString() {
  boolean rc = false;

  Method m = this.findEmptyMethod();
  if (m!=null) {
    Class c = m.getReturnType();
    // As in isPrimitive, a getter declared to return a supertype of String, such as Object, counts
    // as a string.
    rc = c.isAssignableFrom(String.class);
  }
  
  return rc;
}

public boolean isUndefined() {
  return false; //never
}

/**
 * Lookup uses scriptOwner's object type when set, else the owner itself when it is a Class, else
 * its runtime class; a null result is still wrapped so call can report the missing signature.
 */
private MethodHolder loadHolder(ESRunObject params[]) {
  Method m=null;
  this.lastCalledSignature=null;
  Class c = this.scriptOwner.getObjectType();
  if (c==null) {
    c=(ownerObject instanceof Class)?(Class)ownerObject:ownerObject.getClass();
  }
  // For a non-public class the search runs over its public interfaces instead, stopping at the
  // first that yields a match.
  if (Modifier.isPublic(c.getModifiers())) {
    m=this.findMethod(c, params);
  }
  else if (m==null) {
    // non-public class: look the method up through its public interfaces
    Class ifaces[]=c.getInterfaces();
    for (int i=0; i<ifaces.length; ++i) {
      if (Modifier.isPublic(ifaces[i].getModifiers())) {
        // Reset so buildMethodList collects from this interface rather than reusing the previous
        // list.
        methodList=null;
        if ((m=this.findMethod(ifaces[i], params))!=null) {
          break;
        }
      }
    }
  }

  return new MethodHolder(m, params);
}

private Object[] methodConvertParams(Method m, ESRunObject params[]) {
  return this.convertParams(m.getParameterTypes(),params);
}

public String primitiveValue() {
  return this.stringValue();
}

public void put(String key, ESRunObject val) {
  //No-op
}

public void setBooleanValue(boolean rc) throws ESConversionException {
  throw new ESConversionException();
}

public void setDoubleValue(double rc) throws ESConversionException {
  throw new ESConversionException();
}

public void setNull() {
}

public void setStringValue(String rc) throws ESConversionException {
  throw new ESConversionException();
}

/**
 * Returns String.valueOf the zero-argument overload's result; without one it describes the method,
 * e.g. an owner of class java.util.ArrayList and method add gives java.util.ArrayList.add(...).
 */
public String stringValue() {
  String rc = null;

  Method m = this.findEmptyMethod();
  if (m!=null) {
    try {
      rc = String.valueOf(m.invoke(ownerObject));
    }
    catch(Exception e) { 
      String emsg;
      if (e instanceof InvocationTargetException) {
        emsg = ((InvocationTargetException)e).getTargetException().getMessage();
      }
      else {
        emsg = e.getMessage();
      }

      throw new RuntimeException(ERROR_INVOKE + methodName + ". - " + emsg);
    }
  }
  else {
    rc = ownerObject.getClass().getName() + DOT + this.methodName + BRACKETS;
  }

  return rc;
}
}
