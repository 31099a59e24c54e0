/*
 * Holds the outcome of one evaluation: a null parse exception means success, so evaluationOk and
 * evaluationFailed are always opposites and both change whenever setParseException is called.
 */
package com.jalleria.concerto.es.compiler;

/**
 * Object that contains the evaluation of ES
 */

public class EcmaScriptEvaluationResult {
  protected ParseException parseException = null;
  
  public EcmaScriptEvaluationResult() {
  }
  public EcmaScriptEvaluationResult(ParseException pe) {
    setParseException(pe);
  }
  public boolean evaluationFailed() {
    return parseException != null;
  }
  public boolean evaluationOk() {
    return parseException == null;
  }
  public ParseException getParseException() {
    return parseException;
  }
  public void setParseException(ParseException pe) {
    this.parseException = pe;
  }
  /**
   * A successful run prints as "evaluationOk:true parseException:null".
   */
  public String toString() {
    return new StringBuffer("evaluationOk:").append(evaluationOk()).append(" parseException:")
      .append(parseException).toString();
  }
}
