/*
 * Base for wrappers bound to one field of an owner object: obj holds the owner, and getObject,
 * stringValue and fields read the field anew on each call, so they follow later changes. It
 * reports itself primitive, which makes JavaObject.put convert its value instead of storing the
 * wrapper.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Field;
import java.util.Enumeration;

class JavaPrimitiveField extends JavaObject {
  Field field;

  public JavaPrimitiveField(Field f, Object _obj) {
    super(_obj);
    field=f;
  }

  public Enumeration fields() {
    Enumeration rc;
    try {
      rc = fields(field.get(obj));
    }
    catch(Exception e) {
      throw new RuntimeException(e.getMessage());
    }
    return rc;
  }

  public Object getObject() {
    try {
      return field.get(obj);
    }
    catch(IllegalAccessException e) {
      throw new RuntimeException(e.getMessage());
    }
  }


  public Class getType() {
    return field.getType();
  }

  public boolean isPrimitive() {
    return true;
  }

  public String stringValue() {
    try {
      return field.get(obj).toString();
    }
    catch(Exception e) {
      throw new RuntimeException(e.getMessage());
    }
  }
}
