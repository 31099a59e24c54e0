/*
 * Script null value, returned for a null Java field and after a Java exception in a method call.
 * It reports both null and undefined, is primitive with string form "null", and converts to false
 * and NaN. It has no fields: get throws with the key, fields yields an empty enumeration, and put
 * and setNull do nothing, while each value setter throws ESConversionException.
 */
package com.jalleria.concerto.es.compiler;

import java.util.Enumeration;

public class JavaNull implements ESObjectValueInterface {
  private static final String NULL = "null";

  public void accept(ESRunObjectVisitorInterface esrovi) {
    esrovi.visitESRunObject(this);
  }

  public boolean booleanValue() {
    return false;
  }

  public ESRunObject copy() {
    return this;
  }

  /**
   * Reports deletion as done although nothing is held.
   */
  public boolean delete(String key) {
    return true;
  }

  public double doubleValue() {
    return Double.NaN;
  }

  public Enumeration fields() {
    return new DUMMY();
  }

  public ESRunObject get(String key) throws NoSuchFieldException {
    throw new FrameNoSuchFieldException(key);
  }

  public boolean hasFields() {
    return false;
  }

  public boolean isBoolean() {
    return false;
  }

  public boolean isNull() {
    return true;
  }

  public boolean isNumeric() {
    return false;
  }

  public boolean isPrimitive() {
    return true;
  }

  public boolean isString() {
    return false;
  }

  public boolean isUndefined() {
    return true;
  }

  public String primitiveValue() {
    return NULL;
  }

  public void put(String key, ESRunObject val) {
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

  public String stringValue() {
    return NULL;
  }

  /**
   * Enumeration with no elements; nextElement returns null rather than throwing.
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
