package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Field;

/**
 * A Java String field that looks like a string.
 */

class JavaStringObject extends JavaPrimitiveField {

  public JavaStringObject(Field field, Object obj) {
    super(field, obj);
  }

  public boolean isString() {
    return true;
  }

  /**
   * Writes the field directly. A failure is rethrown unchecked, keeping only its message.
   */
  public void setStringValue(String value) {
    try {
      field.set(obj, value);
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage());
    }
  }
}
