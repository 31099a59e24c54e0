/*
 * Live view of a numeric or char field of an owner object, created by JavaObject.get; obj is the
 * owner, and each read or write goes through the field, so script changes land in the Java object.
 */
package com.jalleria.concerto.es.compiler;

import java.lang.reflect.Field;

class JavaNumericObject extends JavaPrimitiveField {
  public JavaNumericObject(Field f, Object _obj) {
    super(f, _obj);
  }

  /**
   * A char reads as its code, e.g. 'A' gives 65.0; any reflection failure reads as 0.
   */
  public double doubleValue() {
    try {
      Object v = field.get(obj);
      if (v instanceof Number) {
        return ((Number)v).doubleValue();
      }
      if (v instanceof Character) {
        return ((Character)v).charValue();
      }
      return field.getDouble(obj);
    }
    catch(Exception e) {
      return 0;
    }
  }

  public boolean isNumeric() {
    return true;
  }

  /**
   * The double is narrowed by a cast to the field's type, e.g. 3.9 into an int field stores 3 and
   * 300.0 into a byte field stores 44.
   */
  public void setDoubleValue(double d) {
    try {
      Object _obj = null;
      Class c = field.getType();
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

      field.set(obj, _obj);
    }
    catch(Exception e) {
      // Reflection failures, such as a type mismatch, are rethrown unchecked with their message
      // only.
      throw new RuntimeException(e.getMessage());
    }
  }
}
