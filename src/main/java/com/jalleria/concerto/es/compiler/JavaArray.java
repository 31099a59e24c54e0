/*
 * Exposes a Java array of any component type to the script runtime through reflection: numeric
 * keys read and write elements, converting with the inherited javaToES and ESToJava, while
 * "length" and "isArray" are synthesised read-only properties. Length and component type are
 * captured once at construction, which holds because Java arrays never resize. Each element
 * wrapped by get receives this array's augmented finder and primitive flag, so nested values share
 * them.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Array;
import java.util.Enumeration;

/**
  * A Java array.
  */
public class JavaArray extends JavaEcmascriptConversions implements JavaWrapperInterface,
                          HasAugmentedFinderInterface, ESObjectValueInterface, ESArrayAccessInterface {

  private final static String LENGTH = "length";
  private final static String IS_ARRAY = "isArray";

  protected AugmentedPropertyInterface augmentedFinder;
  protected Object array;
  protected int length;
  protected boolean isPrimitive;
  protected Class requiredType;		// Required type of array.

  /**
   * array must be a non-null array; Array.getLength throws IllegalArgumentException for anything
   * that is not an array.
   */
  public JavaArray(Object array) {
    this.array = array; // Will be an array of something.
    length = Array.getLength(array);
    this.requiredType = array.getClass().getComponentType();
    isPrimitive = requiredType.isPrimitive();
  }

  public void accept(ESRunObjectVisitorInterface v) {
    v.visitESRunObject(this);
  }

  public boolean booleanValue() {
    return false;
  }

  /**
   * Returns itself, so copies share the same underlying Java array.
   */
  public ESRunObject copy() {
    return this;
  }

  /**
   * Reports success without removing anything; elements and length cannot be deleted.
   */
  public boolean delete(String key) {
    return true;
  }

  /**
   * An array has no numeric value, so arithmetic on it sees NaN.
   */
  public double doubleValue() {
    return Double.NaN;
  }

  public Enumeration fields() {
    return new DUMMY();
  }

  /**
   * Out-of-range indices, including negatives, throw the cheap FrameNoSuchFieldException keyed by
   * the index text, e.g. get(5) on a length-3 array throws with message "5".
   */
  public ESRunObject get(int index) throws NoSuchFieldException {
    if (index >= 0 && index < length) {
      ESRunObject ret = javaToES(Array.get(array, index));
      if (ret instanceof HasAugmentedFinderInterface) {
        ((HasAugmentedFinderInterface) ret).setAugmentedFinder(augmentedFinder);
      }
      if (ret instanceof JavaObject) {
        ((JavaObject) ret).setPrimitive(isPrimitive);
      }
      return ret;
    }
    throw new FrameNoSuchFieldException(Integer.toString(index));
  }

  /**
   * Numeric text is tried first, so "2" reads element 2; only keys that fail to parse reach the
   * named properties, and an out-of-range number like "9" throws without checking them.
   */
  public ESRunObject get(String index) throws NoSuchFieldException {
    try {
      return get(Integer.parseInt(index));
    } catch (NumberFormatException e) {
      // Not an index; check the named properties.
      if (index.equals(LENGTH)) {
        return new JavaObject(new Integer(length));        
      }
      else
      if (index.equals(IS_ARRAY)) {
        return new JavaObject(new Boolean(true));        
      }
      throw new FrameNoSuchFieldException(index);
    }
  }

  public int getLength() {
    return length;
  }

  public Object getObject() {
    return array;
  }

  public boolean hasFields() {
    return false;
  }

  public boolean isBoolean() {
    return false;
  }

  public boolean isNull() {
    return false;
  }

  public boolean isNumeric() {
    return false;
  }

  public boolean isPrimitive() {
    return isPrimitive;
  }

  public boolean isString() {
    return false;
  }

  public boolean isUndefined() {
    return false;
  }

  public String primitiveValue() {
    return stringValue();
  }

  /**
   * Writes outside 0 to length-1 are ignored, unlike get, which throws; a value that cannot
   * convert to the component type becomes a RuntimeException naming the expected type.
   */
  public void put(int index, ESRunObject value) {
    if (index >= 0 && index < length) {
      try {
        Array.set(array, index, ESToJava(value, requiredType));
      } catch (ConversionException ce) {
        throw new RuntimeException("Conversion exception. Expected " + requiredType.toString());
      }
    }
  }

  /**
   * Any non-numeric key, including "length", throws a RuntimeException carrying the key, so the
   * named properties can only be read.
   */
  public void put(String index, ESRunObject value) {
    try {
      put(Integer.parseInt(index), value);
    } catch (NumberFormatException nfe) {
      throw new RuntimeException(index);
    }
  }

  public void setAugmentedFinder(AugmentedPropertyInterface augmentedFinder) {
    this.augmentedFinder = augmentedFinder;
  }

  public void setBooleanValue(boolean value) throws ESConversionException {
    throw new ESConversionException();
  }

  public void setDoubleValue(double value) throws ESConversionException {
    throw new ESConversionException();
  }

  public void setNull() { 
  }

  public void setStringValue(String value) throws ESConversionException {
    throw new ESConversionException();
  }

  /**
   * Joins each element's stringValue with commas and no trailing separator, e.g. three elements a,
   * b, c give "a,b,c"; an empty array yields an empty string.
   */
  public String stringValue() {
    StringBuffer ret = new StringBuffer();
    try {
      for (int i=0;i < length;i++) {
        ret.append(((ESObjectValueInterface) get(i)).stringValue());
        if (i != length - 1) {
          ret.append(",");
        }
      }
    } catch (NoSuchFieldException nsfe) {
    }
    return ret.toString();
  }

  /**
   * Always-empty enumeration backing fields(), so the array reports no named fields; nextElement
   * returns null rather than throwing.
   */
  class DUMMY implements Enumeration {

    public DUMMY() {
    }

    public boolean hasMoreElements() {
      return false;
    }

    public Object nextElement() {
      return null;
    }
  }
}
