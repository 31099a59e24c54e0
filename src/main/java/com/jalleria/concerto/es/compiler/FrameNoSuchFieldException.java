package com.jalleria.concerto.es.compiler;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception thrown when a frame is unable to locate the field.
 * It does not have a stack trace - so it can be created cheaply and often.
 */

public class FrameNoSuchFieldException extends NoSuchFieldException {

  public FrameNoSuchFieldException() {
    super();
  }

  /**
   * When thrown by Frame.get, the message is the missing key.
   */
  public FrameNoSuchFieldException(String s) {
    super(s);
  }

  // Override to do nothing. Purpose is this is a cheap exception to throw.
  public Throwable fillInStackTrace() {
    // Skipping the stack walk matters because Frame.get throws this for every absent key.
    return this;
  }

  // Override to do nothing. Purpose is this is a cheap exception to throw.
  public void printStackTrace() {
  }

  // Override to do nothing. Purpose is this is a cheap exception to throw.
  public void printStackTrace(PrintStream s) {
  }

  // Override to do nothing. Purpose is this is a cheap exception to throw.
  public void printStackTrace(PrintWriter s) {
  }
}
