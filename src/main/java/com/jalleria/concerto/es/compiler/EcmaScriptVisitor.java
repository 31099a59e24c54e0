/*
 * Declares one visit overload per syntax tree node class, so a single object can supply per-kind
 * behaviour for a walk over the tree. The data argument carries whatever state the walk needs, and
 * the Object return lets each visit hand a value back to its caller. Java picks the overload from
 * the static type of the node argument, so a node held as SimpleNode reaches the SimpleNode method
 * rather than its specific one.
 */
package com.jalleria.concerto.es.compiler;

public interface EcmaScriptVisitor
{
  /**
   * Receives any node whose static type is SimpleNode, including kinds that have no dedicated
   * overload in this interface.
   */
  public Object visit(SimpleNode node, Object data);
  public Object visit(ASTLiteral node, Object data);
  public Object visit(ASTIdentifier node, Object data);
  public Object visit(ASTThisReference node, Object data);
  public Object visit(ASTCompositeReference node, Object data);
  public Object visit(ASTFunctionCallParameters node, Object data);
  public Object visit(ASTPropertyValueReference node, Object data);
  public Object visit(ASTPropertyIdentifierReference node, Object data);
  public Object visit(ASTAllocationExpression node, Object data);
  public Object visit(ASTOperator node, Object data);
  public Object visit(ASTPostfixExpression node, Object data);
  public Object visit(ASTUnaryExpression node, Object data);
  public Object visit(ASTBinaryExpressionSequence node, Object data);
  public Object visit(ASTAndExpressionSequence node, Object data);
  public Object visit(ASTOrExpressionSequence node, Object data);
  public Object visit(ASTConditionalExpression node, Object data);
  public Object visit(ASTAssignmentExpression node, Object data);
  public Object visit(ASTExpressionList node, Object data);
  public Object visit(ASTStatement node, Object data);
  public Object visit(ASTStatementList node, Object data);
  public Object visit(ASTVariableDeclaration node, Object data);
  public Object visit(ASTIfStatement node, Object data);
  public Object visit(ASTWhileStatement node, Object data);
  public Object visit(ASTForStatement node, Object data);
  public Object visit(ASTEmptyExpression node, Object data);
  public Object visit(ASTForVarStatement node, Object data);
  public Object visit(ASTForInStatement node, Object data);
  public Object visit(ASTForVarInStatement node, Object data);
  public Object visit(ASTContinueStatement node, Object data);
  public Object visit(ASTBreakStatement node, Object data);
  public Object visit(ASTReturnStatement node, Object data);
  public Object visit(ASTWithStatement node, Object data);
  public Object visit(ASTFunctionDeclaration node, Object data);
  public Object visit(ASTFormalParameterList node, Object data);
  /**
   * Adding a node class means adding an overload here, which every implementation must then
   * provide.
   */
  public Object visit(ASTProgram node, Object data);
}
