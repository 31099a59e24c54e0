/*
 * Numbers each kind of syntax tree node and names it: every JJT constant equals the index of its
 * display name in jjtNodeName, so jjtNodeName[JJTPROGRAM], index 35, yields "Program". The two
 * lists must be edited together, since inserting a kind in one shifts every later index and
 * mismatches the names.
 */
package com.jalleria.concerto.es.compiler;

public interface EcmaScriptTreeConstants
{
  /**
   * Numbering starts at 0 so a kind can index jjtNodeName directly.
   */
  public int JJTLITERAL = 0;
  public int JJTIDENTIFIER = 1;
  /**
   * Kind 2 is named in lowercase as "void", unlike the capitalised names of the other kinds.
   */
  public int JJTVOID = 2;
  public int JJTTHISREFERENCE = 3;
  public int JJTCOMPOSITEREFERENCE = 4;
  public int JJTFUNCTIONCALLPARAMETERS = 5;
  public int JJTPROPERTYVALUEREFERENCE = 6;
  public int JJTPROPERTYIDENTIFIERREFERENCE = 7;
  public int JJTALLOCATIONEXPRESSION = 8;
  public int JJTOPERATOR = 9;
  public int JJTPOSTFIXEXPRESSION = 10;
  public int JJTUNARYEXPRESSION = 11;
  public int JJTBINARYEXPRESSIONSEQUENCE = 12;
  public int JJTANDEXPRESSIONSEQUENCE = 13;
  public int JJTOREXPRESSIONSEQUENCE = 14;
  public int JJTCONDITIONALEXPRESSION = 15;
  public int JJTASSIGNMENTEXPRESSION = 16;
  public int JJTEXPRESSIONLIST = 17;
  /**
   * Kind 18 has no matching visit overload in EcmaScriptVisitor.
   */
  public int JJTTRAP = 18;
  public int JJTSTATEMENT = 19;
  public int JJTSTATEMENTLIST = 20;
  public int JJTVARIABLEDECLARATION = 21;
  public int JJTIFSTATEMENT = 22;
  public int JJTWHILESTATEMENT = 23;
  public int JJTFORSTATEMENT = 24;
  public int JJTEMPTYEXPRESSION = 25;
  public int JJTFORVARSTATEMENT = 26;
  public int JJTFORINSTATEMENT = 27;
  public int JJTFORVARINSTATEMENT = 28;
  public int JJTCONTINUESTATEMENT = 29;
  public int JJTBREAKSTATEMENT = 30;
  public int JJTRETURNSTATEMENT = 31;
  public int JJTWITHSTATEMENT = 32;
  public int JJTFUNCTIONDECLARATION = 33;
  public int JJTFORMALPARAMETERLIST = 34;
  /**
   * Highest kind number, so jjtNodeName must hold 36 entries for every constant to be a valid
   * index.
   */
  public int JJTPROGRAM = 35;


  /**
   * Interface fields are implicitly public, static and final, so this one array is shared by every
   * user of the constants.
   */
  public String[] jjtNodeName = {
    "Literal",
    "Identifier",
    "void",
    "ThisReference",
    "CompositeReference",
    "FunctionCallParameters",
    "PropertyValueReference",
    "PropertyIdentifierReference",
    "AllocationExpression",
    "Operator",
    "PostfixExpression",
    "UnaryExpression",
    "BinaryExpressionSequence",
    "AndExpressionSequence",
    "OrExpressionSequence",
    "ConditionalExpression",
    "AssignmentExpression",
    "ExpressionList",
    "Trap",
    "Statement",
    "StatementList",
    "VariableDeclaration",
    "IfStatement",
    "WhileStatement",
    "ForStatement",
    "EmptyExpression",
    "ForVarStatement",
    "ForInStatement",
    "ForVarInStatement",
    "ContinueStatement",
    "BreakStatement",
    "ReturnStatement",
    "WithStatement",
    "FunctionDeclaration",
    "FormalParameterList",
    "Program",
  };
}
