package com.jalleria.concerto.es.compiler;

/**
 * Thrown by a return statement to carry the value back to the function call
 */
public class ReturnException extends RuntimeException {

  protected ESRunObject returnValue;

  /**
   * Unchecked, so it passes through run methods that declare no exceptions on its way to the call.
   */
  public ReturnException(ESRunObject returnValue) {
    this.returnValue = returnValue;
  }

  public ESRunObject getReturnValue() {
    return returnValue;
  }

  /** Used for control flow, so no stack trace is needed */
  public Throwable fillInStackTrace() {
    return this;
  }
}
