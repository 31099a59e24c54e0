package com.jalleria.concerto.es.compiler;

/**
 * Evaluates an expression that must not change anything: no assignment, declaration, call or new
 */
public class NonModifyingEcmaScriptEvaluator extends EcmaScriptEvaluator {

  public NonModifyingEcmaScriptEvaluator(String evalString, ContextInterface evalContext) {
    super(evalString, evalContext);
  }

  /** @return a VarEcmaScriptEvaluationResult with the value, or with a ParseException saying why there is none */
  public EcmaScriptEvaluationResult evaluate() {
    try {
      ASTProgram program = Program();
      // Checked before gen and run, so an expression with side effects is never executed.
      Node modifying = findModifying(program);
      if (modifying != null) {
        throw new ParseException(modifying + " not allowed: the expression may not modify anything");
      }
      program.gen(false);
      return new VarEcmaScriptEvaluationResult(program.run(getEvalContext()));
    } catch (ParseException pe) {
      return new VarEcmaScriptEvaluationResult(pe);
    } catch (RuntimeException e) {
      // Runtime failures are reported as ParseException as well. String.valueOf turns a missing
      // message into "null".
      return new VarEcmaScriptEvaluationResult(new ParseException(String.valueOf(e.getMessage())));
    }
  }

  /**
   * Depth-first search that returns the first forbidden node in tree order, or null. Calls are
   * caught by their parameter node.
   */
  private static Node findModifying(Node n) {
    if ((n instanceof ASTOperator && ((ASTOperator) n).isModifyingOperator()) || n instanceof ASTAssignmentExpression
        || n instanceof ASTVariableDeclaration || n instanceof ASTFunctionDeclaration
        || n instanceof ASTFunctionCallParameters || n instanceof ASTAllocationExpression) {
      return n;
    }
    for (int i = 0; i < n.jjtGetNumChildren(); i++) {
      Node m = findModifying(n.jjtGetChild(i));
      if (m != null) return m;
    }
    return null;
  }
}
