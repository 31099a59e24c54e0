package com.jalleria.concerto.es.compiler;

/**
 * Exception thrown by the interpreter when it has been interrupted.
 */

public class InterruptException extends RuntimeException {


  /**
   * Unchecked, so it can unwind through run methods that declare no exceptions.
   */
  public InterruptException() {
    super();
  }

  public InterruptException(String s) {
    super(s);
  }

}
