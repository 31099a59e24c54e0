package com.jalleria.concerto.es.compiler;

/**
 * Collect an evaluation result for a script that has evaluated to a ESVariable.
 * 
 */
public class VarEcmaScriptEvaluationResult extends EcmaScriptEvaluationResult {

  /** The evaluated result of the script. */
  protected ESRunObject resultVariable;

  /**
   * Default Constructor.
   */
  public VarEcmaScriptEvaluationResult() {
  }

  /**
   * Result based constructor.
   * 
   * @param resultVariable the evaluated result ESRunObject.
   */
  public VarEcmaScriptEvaluationResult(ESRunObject resultVariable) {
    super();
    // Goes through the setter, so a subclass override of setResultVariable also runs during
    // construction.
    this.setResultVariable(resultVariable);
  }

  /**
   * Exception based constructor.
   * 
   * @param exception the exception which describes the result.
   */
  public VarEcmaScriptEvaluationResult(ParseException exception) {
    // Leaves resultVariable unset, so getResultVariable returns null for a result built from a
    // ParseException.
    super(exception);
  }

  /**
   * @return the result
   */
  public ESRunObject getResultVariable() {
    return this.resultVariable;
  }

  /**
   * @param result the result of the ESVariable
   */
  public void setResultVariable(ESRunObject result) {
    this.resultVariable = result;
  }

  @Override
  public String toString() {
    // Gives the class name, a colon, the superclass text, then " result:" and the variable; a null
    // result prints as "null".
    return new StringBuffer(getClass().getName()).append(':').append(super.toString())
        .append(" result:").append(this.resultVariable).toString();
  }
}
