/*
 * Checked exception that carries another exception, retrievable through getUnderlyingException
 * rather than getCause.
 */
package com.jalleria.concerto.xa.objectmodel.database;

public class ConnectionException extends Exception {
   protected Exception underlyingException;

   public ConnectionException(Exception underlyingException) {
      this.underlyingException = underlyingException;
   }

   public Exception getUnderlyingException() {
      return underlyingException;
   }
}
