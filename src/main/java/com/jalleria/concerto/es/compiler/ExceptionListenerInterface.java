package com.jalleria.concerto.es.compiler;

/**
 * Callback target for exceptions; the boolean result is its only answer.
 */
public interface ExceptionListenerInterface {
  /**
  * Receive exception.
  * Return true if you have caused the exception to be handled, false otherwise.
  */
	public boolean alert(Exception e);
}
