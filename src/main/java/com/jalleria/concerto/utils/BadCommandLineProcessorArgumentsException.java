package com.jalleria.concerto.utils;

/**
 * Exception thrown when the command line arguments are missing or invalid
 */
public class BadCommandLineProcessorArgumentsException extends Exception {
  /**
   * Carries the message that describes the bad or missing arguments.
   */
  public BadCommandLineProcessorArgumentsException(String m) {
	   super(m);
	  }
}
