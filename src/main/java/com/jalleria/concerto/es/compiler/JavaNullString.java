/*
 * Null for a String-typed field: reports itself a string whose stringValue is zero-length.
 */
package com.jalleria.concerto.es.compiler;

public class JavaNullString extends JavaNull {
  public JavaNullString() {
  }

  public boolean isString() {
    return true;
  }

  public String stringValue() {
    return "";
  }
}
