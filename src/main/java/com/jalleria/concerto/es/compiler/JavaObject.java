/*
 * Wraps a Java object, or a Class for static members, as a script object whose properties are
 * resolved reflectively. get looks for a public field first and a public method second, caching
 * the wrapper it builds. Numeric and char field values become wrappers bound to the field, so
 * later writes reach the Java object, and methods become JavaMethod instances sharing this
 * object's augmented finder. put converts script values back to the declared field type. A
 * JavaMethod call records a thrown exception here; get and fields then expose it under the
 * javaException name until the next call clears it.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;

public class JavaObject
  extends JavaEcmascriptConversions
  implements
    JavaWrapperInterface,
    ESObjectValueInterface,
    RunInterface,
    HasAugmentedFinderInterface {

protected static final String JAVA_EXCEPTION = "javaException";

protected Object obj;
/**
 * Keyed by property name; JavaMethod entries are returned directly, field wrappers only when the
 * field still holds the same object.
 */
Hashtable cache=new Hashtable();
AugmentedPropertyInterface augmentedFinder;
/**
 * Read by hasFields and set by setPrimitive; independent of isPrimitive(), which returns false
 * here.
 */
protected boolean isPrimitive=false;
protected JavaObject wrappedJavaException = null;
/**
 * When set, get and JavaMethod resolution use this type instead of the wrapped object's class.
 */
protected Class objectType = null;

/**
 * The wrapper wraps itself, so a subclass exposes its own public fields and methods.
 */
public JavaObject() {
  obj=this;
}

public JavaObject(Object o) {
  obj=o;
}

public void accept(ESRunObjectVisitorInterface esrovi) {
  esrovi.visitESRunObject(this);
}

/**
 * Truth follows the wrapped value: a Boolean as is, a number or char when not zero, a string when
 * not zero-length, and otherwise whether obj is non-null.
 */
public boolean booleanValue() {
  boolean rc;

  if (this.isBoolean()) {
    rc = ((Boolean)obj).booleanValue();
  }
  else {
    if (this.isNumeric()) {
      rc = (this.doubleValue()!=0);
    }
    else {
      if (this.isString()) {
        rc = (this.stringValue().length()!=0);
      }
      else {
        rc = (obj!=null);
      }
    }
  }

  return rc;
}

public ESRunObject copy() {
  return this;
}

protected void createJavaException(Exception e) {
  wrappedJavaException=new JavaObject(e);
}

public boolean delete(String key) {
  return false;
}

protected void deleteJavaException() {
  wrappedJavaException=null;
}

/**
 * A non-numeric value is parsed from its string form, e.g. "2.5" gives 2.5, while "abc" leaves
 * NaN.
 */
public double doubleValue() {
  double rc = Double.NaN;

  if (this.isNumeric()) {
    if (obj instanceof Number) {
      rc = ((Number)obj).doubleValue();
    }
    else {
      Character c = (Character)obj;
      rc = c.charValue();
    }
  }
  else {
    try {
      rc = Double.parseDouble(obj.toString());
    }
    catch(NumberFormatException e) {}
  }

  return rc;
}

public Enumeration fields() {
  return this.fields(this.obj);
}

/**
 * Public field names of o's class and its superclasses; the table keeps a name declared at several
 * levels once, and key order is unspecified.
 */
public Enumeration fields(Object o) {
  Class _class = (o instanceof Class)?(Class)o:o.getClass();

  Hashtable h = new Hashtable();

  while (_class!=null) {
    Field fl[]=_class.getDeclaredFields();
    for (int i=0; i<fl.length; ++i) {
      Field f = fl[i];
        if (Modifier.isPublic(f.getModifiers())) {
          h.put(f.getName(), f);
        }
    }
    _class = _class.getSuperclass();
  }

  // Exposes the recorded Java exception as a pseudo-field that get resolves.
  if (wrappedJavaException!=null) {
    h.put(JAVA_EXCEPTION, JAVA_EXCEPTION);
  }


  return h.keys();
}

public ESRunObject get(String key) throws NoSuchFieldException {
  ESRunObject rc = null;
  rc = (ESRunObject)this.cache.get(key);
  // Only a cached JavaMethod is returned without rereading; a cached field wrapper could hold a
  // stale value.
  if (!(rc instanceof JavaMethod)) {
    rc = null;
  }
  if (rc==null) {
    Class _class = this.objectType;
    if (_class==null) {
      _class = (this.obj instanceof Class)?(Class)this.obj:this.obj.getClass();
    }

    Field f=null;
    Method m[]=null;
    boolean loaded=false;
    // Walks up the hierarchy until a field or method is found; getField and getMethods already
    // include inherited public members.
    while(_class!=null && f==null && !loaded) {
      try {
        f=_class.getField(key);
        if (Modifier.isPublic(f.getModifiers())) {
          try {
            Object o = f.get(this.obj);
            if (o!=null) {
              ESRunObject old = (ESRunObject)this.cache.get(key);
              // Identity comparison: an unchanged field returns the same wrapper object.
              if (old instanceof JavaWrapperInterface && ((JavaWrapperInterface)old).getObject()==o) {
                rc = old; // field unchanged: keep the same wrapper
              }
              else if (o.getClass().isArray()) {
                rc = new JavaArray(o);
              }
              else {
                if (o instanceof Number || o instanceof Character) {
                  rc = new JavaNumericObject(f, this.obj);
                }
                else {
                  if (o instanceof Boolean) {
                    rc = new JavaBooleanObject(f, this.obj);
                  }
                  else {
                    if (o instanceof String) {
                      rc = new JavaStringObject(f, this.obj);
                    }
                    else {
                      rc = new JavaObject(o);
                    }
                  }
                }
              }
              if (rc instanceof HasAugmentedFinderInterface) {
                ((HasAugmentedFinderInterface)rc).setAugmentedFinder(augmentedFinder);
              }
              this.cache.put(key, rc);
            }
            else {
              if (f.getType()==String.class) {
                rc=new JavaNullString();
              }
              else {
                rc=new JavaNull();
              }
            }
            loaded=true;
          }
          catch(IllegalAccessException e) {
            throw new NoSuchFieldException(e.getMessage());
          }
        }
      }
      catch(NoSuchFieldException e) {}
        // A public field takes precedence over a method of the same name.
        if (!loaded) {
            m=_class.getMethods();
            for (int i=0; i<m.length; ++i) {
              if (m[i].getName().equals(key)) {
                if (Modifier.isPublic(m[i].getModifiers())) {
                  if (rc==null) {
                    rc = new JavaMethod(this, this.obj, key, this.augmentedFinder);
                    this.cache.put(key, rc);
                  }
                  loaded = true;
                }
              }
            }

            if (!loaded) {
              _class=_class.getSuperclass();
            }
        }
    }
    // Fallback order: the recorded Java exception, then the augmented finder, else
    // NoSuchFieldException.
    if (rc==null) {
      if (key.equals(JAVA_EXCEPTION) && wrappedJavaException!=null) {
        rc = wrappedJavaException;
      }
      else {
        if (augmentedFinder!=null) {
          rc = augmentedFinder.get(key, this);
        }
        else {
          throw new NoSuchFieldException(key);
        }
      }
    }
  }

  return rc;
}

public Object getObject() {
  return obj;
}

public Class getObjectType() {
  return this.objectType;
}


public boolean hasFields() {
  return !isPrimitive;
}

public boolean isBoolean() {
  return (obj instanceof Boolean);
}

public boolean isNull() {
  return (obj==null);
}

public boolean isNumeric() {
  return (obj instanceof Number || obj instanceof Character);
}

public boolean isPrimitive() {
  return false;
}

public boolean isString() {
  return (obj instanceof String);
}

public boolean isUndefined() {
  return false; //never
}

public String primitiveValue() {
  return this.stringValue();
}

/**
 * Searches declared fields from the runtime class upward, skipping a non-public field of that
 * name; no public match raises a RuntimeException.
 */
public void put(String key, ESRunObject val) {
  Class _class = this.obj.getClass();

  Field f=null;
  while (_class!=null && f==null) {
    try {
      f=_class.getDeclaredField(key);
      if (Modifier.isPublic(f.getModifiers())) {
        try {
          ESObjectValueInterface test = (ESObjectValueInterface)val;
          // Primitive script values are converted: numbers are narrowed to the field's type, e.g.
          // 7.8 into a short field stores 7, strings are stored as is and booleans go through
          // setBoolean.
          if (test.isPrimitive()) {
            if (test.isNumeric()) {
              Class c = f.getType();
              Object _obj = null;
              double d = test.doubleValue();
              if (c.isAssignableFrom(int.class) || c == Integer.class) {
                _obj = new Integer((int)d);
              }
              else {
                if (c.isAssignableFrom(char.class) || c == Character.class) {
                  _obj = new Character((char)d); //This may be truncated d 
                }
                else {
                  if (c.isAssignableFrom(byte.class) || c == Byte.class) {
                    _obj = new Byte((byte)d); //This may be truncated d 
                  }
                  else {
                    if (c.isAssignableFrom(double.class) || c.isAssignableFrom(Double.class)) {
                      _obj = new Double(d);
                    }
                    else {
                      if (c.isAssignableFrom(long.class) || c == Long.class) {
                        _obj = new Long((long)d);
                      }
                      else {
                        if (c.isAssignableFrom(float.class) || c == Float.class) {
                          _obj = new Float((float)d); //This may be truncated d 
                        }
                        else {
                          if (c.isAssignableFrom(short.class) || c == Short.class) {
                            _obj = new Short((short)d); //This may be truncated d 
                          }
                        }
                      }
                    }
                  }
                }
              }
              

              f.set(this.obj, _obj);
            }
            else {
              if (test.isString()) {
                f.set(this.obj, test.stringValue());
              }
              else {
                if (test.isBoolean()) {
                  f.setBoolean(this.obj, test.booleanValue());
                }
              }
            }
          }
          else {
            // Non-primitive values are unwrapped when they wrap a Java object; any other script
            // value is stored itself.
            if (val instanceof JavaObject) {
              f.set(this.obj, ((JavaObject)val).getObject());
            }
            else {
            	f.set(this.obj, val);
            }
          }
        }
        catch(Exception e) {
          throw new RuntimeException(e.getMessage());
        }
        return;
      }
    }
    catch(NoSuchFieldException e) {}

    _class = _class.getSuperclass();
  }
  throw new RuntimeException("No field with name - " + key);
}

public ESRunObject run(ContextInterface ctx) {
  return this;
}

public void setAugmentedFinder(AugmentedPropertyInterface augmentedFinder) {
  this.augmentedFinder=augmentedFinder;
}

public void setBooleanValue(boolean rc) throws ESConversionException {
  throw new ESConversionException();
}

public void setDoubleValue(double rc) throws ESConversionException {
  throw new ESConversionException();
}

public void setNull() {
}

public void setObjectType(Class type) {
  this.objectType = type;
}

public void setPrimitive(boolean val) {
  this.isPrimitive=val;
}

public void setStringValue(String rc) throws ESConversionException {
  throw new ESConversionException();
}

/**
 * A wrapped JavaObject delegates, except when obj is this wrapper itself, which would recurse
 * without end.
 */
public String stringValue() {
  String rc = "null";

  if (obj!=null) {
    if (obj instanceof JavaObject && obj != this) {
      rc = ((JavaObject)obj).stringValue();
    }
    else {
      rc = obj.toString();
    }
  }
  return rc;
}
}
