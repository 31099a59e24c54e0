package com.jalleria.concerto.es.compiler;

/**
 * Exception thrown by a run object when it cannot be converted to a primitive type.
 */

public class ESConversionException extends Exception {
  /**
   * Checked exception declared by the ESObjectValueInterface setters that can refuse a value.
   */
  public ESConversionException() {
    super();
  }

  public ESConversionException(String s) {
    super(s);
  }
}
