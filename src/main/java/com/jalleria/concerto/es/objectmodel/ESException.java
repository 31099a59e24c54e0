/*
 * Runtime error that can carry the failing statement and a source name; once a statement is set,
 * getMessage adds the source and line number in front of the message.
 */
package com.jalleria.concerto.es.objectmodel;

import com.jalleria.concerto.es.compiler.ASTStatement;
import com.jalleria.concerto.es.compiler.ESRuntimeException;

//
// ESException - Exception thrown by evaluate() methods while running.
//

/**
 * Exception thrown by 'evaluate' methods while interpreting parse tree.
 */
public class ESException extends ESRuntimeException {
  protected ASTStatement statement;
  protected String source;
  
  public ESException(String msg) {
    super(msg);
  }
  
  public String getMessage() {
    if (statement == null)
      return super.getMessage();
    return (source == null ? "" : source) + ", Line " + Integer.toString(statement.getLineNumber()) + " - " + super.getMessage();
  }
  
  public String getSource() {
    return source;
  }
  
  public ASTStatement getStatement() {
    return statement;
  }
  
  public boolean hasSourceAndLineNumber() {
    return ((source != null) && (statement != null));
  }
  
  public static void main(String[] args) {
    testRun();
  }
  
  public void setSource(String s) {
    source = s;
  }
  
  public void setStatement(ASTStatement statement) {
    this.statement = statement;
  }
  
  private void testClass() {
  }
  
  public static void testRun() {}
}
