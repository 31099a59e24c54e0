/*
 * Parses a source string with the inherited parser and runs the resulting program against a
 * caller-supplied context, reporting parse failures in an EcmaScriptEvaluationResult rather than
 * throwing them.
 */
package com.jalleria.concerto.es.compiler;

import java.io.StringReader;

/**
 * Object that can evaluate a string of ES
 */

public class EcmaScriptEvaluator extends com.jalleria.concerto.es.compiler.EcmaScript {
  private String evalString = null;
  private ContextInterface evalContext = null;

  public EcmaScriptEvaluator(ContextInterface evalContext) {
    this("", evalContext);
  }

  public EcmaScriptEvaluator(String evalString, ContextInterface evalContext) {
    super(new StringReader(evalString));
    setEvalString(evalString);
    setEvalContext(evalContext);
  }

  /**
   * Only ParseException is captured; runtime exceptions raised while the program runs propagate to
   * the caller, and the returned result then never exists.
   */
  public EcmaScriptEvaluationResult evaluate() {
    EcmaScriptEvaluationResult result = new EcmaScriptEvaluationResult();
    try {
      Program().run(getEvalContext());
    } catch (ParseException pe) {
      result.setParseException(pe);
    }
    return result;
  }

  public ContextInterface getEvalContext() {
    return evalContext;
  }

  public String getEvalString() {
    return evalString;
  }

  public void setEvalContext(ContextInterface evalContext) {
    this.evalContext = evalContext;
  }

  /**
   * The parser's reader was built from the constructor argument, so changing this afterwards does
   * not change what evaluate parses.
   */
  public void setEvalString(String evalString) {
    this.evalString = evalString;
  }
}
