/*
 * Presents a reflected Boolean field of obj as a script boolean, reading and writing the field on
 * every call.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Field;

/**
 * A Java Boolean that looks like a boolean.
 */

class JavaBooleanObject extends JavaPrimitiveField {

  public JavaBooleanObject(Field field, Object obj) {
    super(field, obj);
  }

  /**
   * A null field value or any reflection failure reads as false.
   */
  public boolean booleanValue() {
    try {
      Object value = field.get(obj);
      return value != null && ((Boolean) value).booleanValue();
    } catch (Exception e) {
      return false;
    }
  }

  public boolean isBoolean() {
    return true;
  }  

    /**
     * Reflection failures, such as an inaccessible field, are rethrown unchecked carrying only
     * their message.
     */
    public void setBooleanValue(boolean value) {
    try {
      field.set(obj,new Boolean(value));
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }
  }  
}
