/*
 * Base for script runtime errors; being unchecked, it can leave evaluation freely while subclasses
 * record source and statement.
 */
package com.jalleria.concerto.es.compiler;

/**
 * Abstract runtime exception in ES.
 */
public abstract class ESRuntimeException extends RuntimeException {

  public ESRuntimeException(String reason) {
    super(reason);
  }

  public abstract boolean hasSourceAndLineNumber();
  
  public abstract void setSource(String s);
  public abstract void setStatement(ASTStatement s);
}
