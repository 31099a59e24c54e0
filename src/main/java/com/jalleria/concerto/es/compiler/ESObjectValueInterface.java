package com.jalleria.concerto.es.compiler;

/**
 * Interface implemented by run objects that can participate in expressions.
 */

public interface ESObjectValueInterface extends ESObjectAccessInterface {
  public boolean booleanValue();
  
  /**
  Returns a copy of the object. This only copies a primitive object.
  Arrays are not copied but references to them are.
  */
  public ESRunObject copy();
  
  public double doubleValue();
  
  /**
   * Type tests for the kind of value this object currently holds.
   */
  public boolean isBoolean();

  public boolean isNull();
  
  public boolean isNumeric();

  public boolean isPrimitive();
  
  public boolean isString();
  
  public boolean isUndefined();
  
  public String primitiveValue();
  
  /**
   * The three value setters may throw ESConversionException when this object cannot take the
   * value; setNull declares no exception.
   */
  public void setBooleanValue(boolean value)
            throws ESConversionException;
  
  public void setDoubleValue(double value)
            throws ESConversionException;
            
  public void setNull();
            
  public void setStringValue(String value)
            throws ESConversionException;

  public String stringValue();
}
