/*
 * Turns a stored integer operator code into runnable expression nodes. The one-argument
 * genOperator builds a one-operand node, the two-argument one builds a two-operand node, and
 * unlisted codes give null in both. Each node is an inner class whose run method evaluates its
 * operand subtrees against a ContextInterface and throws RuntimeException with UNDEFINED_VALUE
 * unless every result is an ESObjectValueInterface. Most nodes return a fresh primitive made by
 * the context. The compound-assignment nodes first change the left value in place and, when it
 * rejects the conversion, store a new primitive through ReferenceInterface.put. EQ and NE share
 * the equal helper.
 */
package com.jalleria.concerto.es.compiler;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * The only state is the operator code; operand subtrees are passed into genOperator, not stored,
 * so one instance can build any number of runnable nodes, each bound to this instance as a
 * non-static inner class.
 */
public class ASTOperator extends SimpleNode {

  /**
   * Shared message for every RuntimeException raised when an evaluated operand is not an
   * ESObjectValueInterface; equal raises it under the same rule.
   */
  private static final String UNDEFINED_VALUE = "object has undefined value";

  /**
   * Read only when genOperator, isModifyingOperator or singleOperand is called. It starts at 0,
   * and code 0 makes both genOperator overloads return null until setOperator stores a listed
   * code.
   */
  protected int operator;

  public ASTOperator(int id) {
    super(id);
  }

  public ASTOperator(EcmaScript p, int id) {
    super(p, id);
  }

  @Override
  protected void XMLFields(OutputStreamWriter pout, int indent)
      throws IOException {
    // Writes one indented line holding the operator code as an XMLField named Operator, then a
    // newline.
    doIndent(pout, indent);
    pout.write(new XMLField("Operator", operator).toString());
    pout.write("\n");
  }

  /**
   * Loose equality: picks a rule from the left value's kind first, then the right value's kind.
   * Numbers, strings and booleans mixed with each other compare as doubles, null and undefined
   * equal only each other, and two non-primitive values compare by reference. Throws
   * UNDEFINED_VALUE if either side is not an ESObjectValueInterface.
   */
  private boolean equal(ESRunObject left, ESRunObject right) {
    boolean bResult = false;

    if (left instanceof ESObjectValueInterface
        && right instanceof ESObjectValueInterface) {
      ESObjectValueInterface lefti = (ESObjectValueInterface) left;
      ESObjectValueInterface righti = (ESObjectValueInterface) right;

      // Mixed numeric, string or boolean right sides go through doubleValue, so the Java double ==
      // rule applies and a NaN on either side gives false. Null or undefined on the right is
      // always false.
      if (lefti.isNumeric()) {
        if (righti.isNumeric())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isString())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isBoolean())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isNull())
          bResult = false;
        else if (righti.isUndefined())
          bResult = false;
        else
          bResult = lefti.primitiveValue().equals(righti.primitiveValue());
      } else if (lefti.isString()) {
        // Two strings compare with String.equals, by content and case-sensitive. A string against
        // a number or boolean falls back to the double comparison.
        if (righti.isString())
          bResult = lefti.stringValue().equals(righti.stringValue());
        else if (righti.isNumeric())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isBoolean())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isNull())
          bResult = false;
        else if (righti.isUndefined())
          bResult = false;
        else
          bResult = lefti.primitiveValue().equals(righti.primitiveValue());
      } else if (lefti.isBoolean()) {
        // Two booleans compare their booleanValue directly, not as doubles. A boolean against a
        // number or string still compares as doubles.
        if (righti.isNumeric())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isString())
          bResult = lefti.doubleValue() == righti.doubleValue();
        else if (righti.isBoolean())
          bResult = lefti.booleanValue() == righti.booleanValue();
        else if (righti.isNull())
          bResult = false;
        else if (righti.isUndefined())
          bResult = false;
        else
          bResult = lefti.primitiveValue().equals(righti.primitiveValue());
      } else if (lefti.isNull()) {
        // Null equals only null or undefined; every other right side leaves the result false.
        if (righti.isNull())
          bResult = true;
        else if (righti.isUndefined())
          bResult = true;
        else
          bResult = false;
      } else if (lefti.isUndefined()) {
        // Undefined equals only undefined or null. The numeric branch sets false explicitly, and
        // every other right side leaves bResult at its initial false.
        if (righti.isUndefined())
          bResult = true;
        else if (righti.isNull())
          bResult = true;
        else if (righti.isNumeric())
          bResult = false;
      } else {
        // Left is a non-primitive value. Against a number, string or boolean it compares
        // primitiveValue() results with equals, and against null it is false. Otherwise, undefined
        // included, it tests reference identity, so two distinct objects with the same contents
        // are unequal.
        if (righti.isNumeric())
          bResult = lefti.primitiveValue().equals(righti.primitiveValue());
        else if (righti.isString())
          bResult = lefti.primitiveValue().equals(righti.primitiveValue());
        else if (righti.isBoolean())
          bResult = lefti.primitiveValue().equals(righti.primitiveValue());
        else if (righti.isNull())
          bResult = false;
        else
          bResult = lefti == righti;
      }

      return bResult;
    } else {
      throw new RuntimeException(UNDEFINED_VALUE);
    }

  }

  /**
   * Builds a one-operand node for codes 70, 80, 81, 82 and 83. Codes 0, 67, 68, 69 and every
   * unlisted code return null, and callers must handle that. Codes 82 and 83 also appear in the
   * two-operand overload, so the overload chosen decides the node: 82 with one operand gives
   * UNARYPLUS, with two it gives PLUS.
   */
  public RunInterface genOperator(final RunInterface operand) {
    switch (operator) {
    // The bodiless default falls through into case 0, so unknown codes share its null return.
    default:
    case 0:
      return null;
    case 67:
      return null;
    case 69:
      return null;
    case 68:
      return null;
    case 70:
      return new BANG(operand);
    case 80:
      return new INCR(operand);
    case 81:
      return new DECR(operand);
    case 82:
      return new UNARYPLUS(operand);
    case 83:
      return new UNARYMINUS(operand);
    }

  }

  /**
   * Builds a two-operand node for code 67 and codes 68 to 103, except 70 to 73 and 80 and 81,
   * which fall to default and yield null, as do 0 and all other codes. Code 67 needs a
   * ReferenceInterface on the left to build ASSIGN. Otherwise it returns rhs itself, so the
   * expression evaluates only the right side and stores nothing.
   */
  public RunInterface genOperator(RunInterface lhs, RunInterface rhs) {
    switch (operator) {
    default:
    case 0:
      return null;
    case 67:
      if (lhs instanceof ReferenceInterface) {
        return new ASSIGN((ReferenceInterface) lhs, rhs);
      } else {
        return rhs;
      }
    case 68:
      return new GT(lhs, rhs);
    case 69:
      return new LT(lhs, rhs);
    case 74:
      return new EQ(lhs, rhs);
    case 75:
      return new LTE(lhs, rhs);
    case 76:
      return new GTE(lhs, rhs);
    case 77:
      return new NE(lhs, rhs);
    case 78:
      return new SC_OR(lhs, rhs);
    case 79:
      return new SC_AND(lhs, rhs);
    case 82:
      return new PLUS(lhs, rhs);
    case 83:
      return new MINUS(lhs, rhs);
    case 84:
      return new STAR(lhs, rhs);
    case 85:
      return new SLASH(lhs, rhs);
    case 86:
      return new BIT_AND(lhs, rhs);
    case 87:
      return new BIT_OR(lhs, rhs);
    case 88:
      return new XOR(lhs, rhs);
    case 89:
      return new REM(lhs, rhs);
    case 90:
      return new LSHIFT(lhs, rhs);
    case 91:
      return new RSIGNEDSHIFT(lhs, rhs);
    case 92:
      return new RUNSIGNEDSHIFT(lhs, rhs);
    case 93:
      return new PLUSASSIGN(lhs, rhs);
    case 94:
      return new MINUSASSIGN(lhs, rhs);
    case 95:
      return new STARASSIGN(lhs, rhs);
    case 96:
      return new SLASHASSIGN(lhs, rhs);
    case 97:
      return new ANDASSIGN(lhs, rhs);
    case 98:
      return new ORASSIGN(lhs, rhs);
    case 99:
      return new XORASSIGN(lhs, rhs);
    case 100:
      return new REMASSIGN(lhs, rhs);
    case 101:
      return new LSHIFTASSIGN(lhs, rhs);
    case 102:
      return new RSIGNEDSHIFTASSIGN(lhs, rhs);
    case 103:
      return new RUNSIGNEDSHIFTASSIGN(lhs, rhs);
    }

  }

  /**
   * @return Returns the operator.
   */
  public int getOperator() {
    return operator;
  }

  /**
   * Gives false for codes 68 to 79 and 82 to 92, and true for every other code. That includes 0,
   * 67, 80, 81, 93 to 103 and any unknown value, so callers get true for codes they never set.
   * Example: 90 gives false, 95 gives true.
   */
  public boolean isModifyingOperator() {
    boolean bResult = true;
    switch (operator) {
    //
    // These operators do not assign to their operands.
    //
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
    case 73:
    case 74:
    case 75:
    case 76:
    case 77:
    case 78:
    case 79:
    case 82:
    case 83:
    case 84:
    case 85:
    case 86:
    case 87:
    case 88:
    case 89:
    case 90:
    case 91:
    case 92:
      bResult = false;
      break;
    default:
      bResult = true;
      break;
    }
    return bResult;
  }

  /**
   * @param operator
   *     The operator to set.
   */
  public void setOperator(int operator) {
    this.operator = operator;
  }

  /**
   * True only for codes 70, 80 and 81. Codes 82 and 83 give false here although the one-argument
   * genOperator accepts them.
   */
  protected boolean singleOperand() {
    // INCR, BANG or DECR
    return operator == 80 || operator == 70 || operator == 81;
  }

  /**
   * Base for the one-operand nodes. It keeps the operand subtree, and each subclass runs that
   * subtree exactly once per run call, so side effects in the operand happen once.
   */
  abstract class SingleOperand implements RunInterface {
    protected RunInterface operand;

    public SingleOperand(RunInterface operand) {
      this.operand = operand;
    }

    @Override
    public abstract ESRunObject run(ContextInterface context);
  }

  /**
   * Adds 1 to the operand's numeric value and returns the changed value rather than the old one.
   * Example: an operand holding 4 becomes 5 and 5 is returned.
   */
  class INCR extends SingleOperand {

    public INCR(RunInterface operand) {
      super(operand);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject opval = operand.run(context);

      if (opval instanceof ESObjectValueInterface) {
        ESObjectValueInterface lopval = (ESObjectValueInterface) opval;

        // doubleValue does the conversion, so a non-numeric operand is first converted by the
        // value object itself.
        double d = lopval.doubleValue() + 1;
        try {
          lopval.setDoubleValue(d);
        } catch (ESConversionException e) {
          // the value cannot hold a number, so store a new numeric value
          lopval = (ESObjectValueInterface) context.newNumericPrimitive(d);
          ((ReferenceInterface) operand).put(lopval, context);
        }

        // In the fallback case lopval is the new primitive that was put, so the caller sees the
        // stored value either way. That put needs the operand subtree to be a ReferenceInterface,
        // or the cast throws ClassCastException.
        return lopval;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Logical not on the operand's booleanValue. It always returns a fresh boolean primitive and
   * never changes the operand.
   */
  class BANG extends SingleOperand {

    public BANG(RunInterface operand) {
      super(operand);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject opval = operand.run(context);

      if (opval instanceof ESObjectValueInterface) {
        ESObjectValueInterface lopval = (ESObjectValueInterface) opval;
        return context.newBooleanPrimitive(!lopval.booleanValue());
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Subtracts 1 the same way INCR adds it: 4 becomes 3, and the changed or newly stored value is
   * returned.
   */
  class DECR extends SingleOperand {

    public DECR(RunInterface operand) {
      super(operand);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject opval = operand.run(context);

      if (opval instanceof ESObjectValueInterface) {
        ESObjectValueInterface lopval = (ESObjectValueInterface) opval;

        double d = lopval.doubleValue() - 1;
        try {
          lopval.setDoubleValue(d);
        } catch (ESConversionException e) {
          // the value cannot hold a number, so store a new numeric value
          lopval = (ESObjectValueInterface) context.newNumericPrimitive(d);
          ((ReferenceInterface) operand).put(lopval, context);
        }

        return lopval;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Converts the operand with doubleValue and returns a new numeric primitive. The operand is
   * never changed, even when it already holds a number.
   */
  class UNARYPLUS extends SingleOperand {

    public UNARYPLUS(RunInterface operand) {
      super(operand);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject opval = operand.run(context);

      if (opval instanceof ESObjectValueInterface) {
        double d = ((ESObjectValueInterface) opval).doubleValue();
        return context.newNumericPrimitive(d);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Negates the double; Java arithmetic makes an operand of 0 give -0.0 and NaN stay NaN.
   */
  class UNARYMINUS extends SingleOperand {

    public UNARYMINUS(RunInterface operand) {
      super(operand);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject opval = operand.run(context);

      if (opval instanceof ESObjectValueInterface) {
        double d = -((ESObjectValueInterface) opval).doubleValue();
        return context.newNumericPrimitive(d);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Base for the two-operand nodes; it holds both subtrees. The order each subclass runs them in
   * matters, since a subtree such as INCR can change state: most run lhs then rhs, but LT, LTE, EQ
   * and NE run rhs first, and SC_OR and SC_AND may skip rhs.
   */
  abstract class DoubleOperand implements RunInterface {
    protected RunInterface lhs;
    protected RunInterface rhs;

    public DoubleOperand(RunInterface lhs, RunInterface rhs) {
      this.lhs = lhs;
      this.rhs = rhs;
    }

    @Override
    public abstract ESRunObject run(ContextInterface context);
  }

  /**
   * Compares both doubleValues with >, so any NaN operand gives false. The result is always a new
   * boolean primitive.
   */
  class GT extends DoubleOperand {

    public GT(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {
        return context
            .newBooleanPrimitive(((ESObjectValueInterface) left).doubleValue() > ((ESObjectValueInterface) right)
                .doubleValue());
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Reuses GT by swapping the operands: LT(a, b) is stored as GT(b, a). Example: a = 2, b = 5
   * tests 5 > 2 and gives true. GT.run then evaluates its own lhs first, so b's subtree runs
   * before a's.
   */
  class LT extends GT {

    public LT(RunInterface lhs, RunInterface rhs) {
      super(rhs, lhs);
    }
  }

  /**
   * Compares both doubleValues with >=; any NaN operand gives false.
   */
  class GTE extends DoubleOperand {

    public GTE(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        return context
            .newBooleanPrimitive(((ESObjectValueInterface) left).doubleValue() >= ((ESObjectValueInterface) right)
                .doubleValue());
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Same swap as LT: LTE(a, b) runs as GTE(b, a), which tests b >= a and evaluates b's subtree
   * first.
   */
  class LTE extends GTE {

    public LTE(RunInterface lhs, RunInterface rhs) {
      super(rhs, lhs);
    }
  }

  class EQ extends DoubleOperand {

    public EQ(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    /**
     * The local names are crossed: left holds the rhs result and right holds the lhs result.
     * Passing right first means equal still receives (lhs value, rhs value), so the left-hand kind
     * drives the dispatch while rhs is evaluated first.
     */
    protected boolean compare(ContextInterface context) {

      ESRunObject left = rhs.run(context);
      ESRunObject right = lhs.run(context);

      return equal(right, left);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      return context.newBooleanPrimitive(compare(context));
    }
  }

  /**
   * Returns the negation of EQ's compare, keeping the same rhs-first evaluation and left-driven
   * type rules.
   */
  class NE extends EQ {

    public NE(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      return context.newBooleanPrimitive(!compare(context));
    }

  }

  /**
   * Returns true at once, without running rhs, when the left value's booleanValue is true. The
   * result is always a boolean primitive, never one of the operand values.
   */
  class SC_OR extends DoubleOperand {

    public SC_OR(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      if (left instanceof ESObjectValueInterface
          && ((ESObjectValueInterface) left).booleanValue())
        return context.newBooleanPrimitive(true);
      ESRunObject right = rhs.run(context);

      // The left value is tested again because the early exit also falls through when left is not
      // a value; in that case rhs has already run before the exception is thrown.
      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        boolean b1 = ((ESObjectValueInterface) left).booleanValue();
        boolean b2 = ((ESObjectValueInterface) right).booleanValue();
        return context.newBooleanPrimitive(b1 || b2);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Returns false at once, without running rhs, when the left value's booleanValue is false.
   * Otherwise both sides are converted and combined, again giving only a boolean primitive.
   */
  class SC_AND extends DoubleOperand {

    public SC_AND(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      if (left instanceof ESObjectValueInterface
          && !((ESObjectValueInterface) left).booleanValue())
        return context.newBooleanPrimitive(false);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        boolean b1 = ((ESObjectValueInterface) left).booleanValue();
        boolean b2 = ((ESObjectValueInterface) right).booleanValue();
        return context.newBooleanPrimitive(b1 && b2);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Joins strings when either side is a string, using both sides' stringValue. Otherwise it adds
   * their doubleValues. Example: 2 and 3 give the numeric primitive 5.0. A null stringValue is
   * turned into the text null by String.valueOf or StringBuffer.append.
   */
  class PLUS extends DoubleOperand {

    public PLUS(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;

        if (righti.isString() || lefti.isString()) {
          return context.newStringPrimitive(new StringBuffer(String.valueOf(lefti
              .stringValue())).append(righti.stringValue()).toString());
        } else {
          return context.newNumericPrimitive(lefti.doubleValue()
              + righti.doubleValue());
        }
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Subtracts the doubleValues with Java double rules and returns a new numeric primitive.
   */
  class MINUS extends DoubleOperand {

    public MINUS(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        return context.newNumericPrimitive(((ESObjectValueInterface) left)
            .doubleValue()
            - ((ESObjectValueInterface) right).doubleValue());
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Multiplies the doubleValues with Java double rules; overflow gives Infinity rather than an
   * error.
   */
  class STAR extends DoubleOperand {

    public STAR(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        return context.newNumericPrimitive(((ESObjectValueInterface) left)
            .doubleValue()
            * ((ESObjectValueInterface) right).doubleValue());
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Divides the doubleValues with Java double rules: 1 / 0 gives Infinity and 0 / 0 gives NaN,
   * with no exception.
   */
  class SLASH extends DoubleOperand {

    public SLASH(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        return context.newNumericPrimitive(((ESObjectValueInterface) left)
            .doubleValue()
            / ((ESObjectValueInterface) right).doubleValue());
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Each operand is cut to 32 bits by casting the double to long, which truncates toward zero,
   * then to int, which keeps the low 32 bits. Example: 3.7 becomes 3, 4294967297.0 becomes 1, and
   * NaN becomes 0. The sign-extended values are ANDed as longs, so -1 and 5 give 5.
   */
  class BIT_AND extends DoubleOperand {

    public BIT_AND(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        long lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        long rhsint = (int) (long) ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint & rhsint);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses the same 32-bit conversion as BIT_AND, then ORs the values: 6 and 3 give 7.
   */
  class BIT_OR extends DoubleOperand {

    public BIT_OR(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        long lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        long rhsint = (int) (long) ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint | rhsint);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses the same 32-bit conversion as BIT_AND, then XORs the values: 6 and 3 give 5.
   */
  class XOR extends DoubleOperand {

    public XOR(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        long lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        long rhsint = (int) (long) ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint ^ rhsint);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses Java's double remainder, which keeps fractions and the sign of the dividend: 5.5 and 2
   * give 1.5, -5 and 3 give -2, and any divisor of 0 gives NaN.
   */
  class REM extends DoubleOperand {

    public REM(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        double lhsint = ((ESObjectValueInterface) left).doubleValue();
        double rhsint = ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint % rhsint);
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * The left side is cut to 32 bits through long then int. The count is cast straight to int, so
   * NaN becomes 0 and huge values saturate, and only its low five bits are kept. Example: 1
   * shifted by 33 acts as a shift by 1 and gives 2. The shift is done in int, so 1 shifted by 31
   * gives -2147483648.
   */
  class LSHIFT extends DoubleOperand {

    public LSHIFT(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        int lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        int rhsint = (int) ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint << (rhsint & 0x1F));
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Sign-propagating right shift on the 32-bit left value with the same five-bit count: -8 shifted
   * by 1 gives -4.
   */
  class RSIGNEDSHIFT extends DoubleOperand {

    public RSIGNEDSHIFT(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        int lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        int rhsint = (int) ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint >> (rhsint & 0x1F));
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Zero-fill shift, but done on an int, so the result stays in signed 32-bit range: -1 shifted by
   * 1 gives 2147483647, and -1 shifted by 0 gives -1.
   */
  class RUNSIGNEDSHIFT extends DoubleOperand {

    public RUNSIGNEDSHIFT(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        int lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        int rhsint = (int) ((ESObjectValueInterface) right).doubleValue();
        return context.newNumericPrimitive(lhsint >>> (rhsint & 0x1F));
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Plain assignment. Only rhs is evaluated, the result is handed to lhs.put, and that same object
   * is returned as the expression's value, so the left reference is written but never read.
   */
  class ASSIGN implements RunInterface {

    RunInterface rhs;
    ReferenceInterface lhs;

    public ASSIGN(ReferenceInterface lhs, RunInterface rhs) {
      this.lhs = lhs;
      this.rhs = rhs;
    }

    @Override
    public ESRunObject run(ContextInterface context) {

      ESRunObject right = rhs.run(context);
      lhs.put(right, context);
      return right;
    }

  }

  /**
   * Runs lhs to get the current value and then rhs. It computes a joined string when either side
   * is a string and a sum of doubles otherwise. It first changes the left value object in place,
   * and only if that throws ESConversionException does it put a new primitive through lhs, which
   * must then be a ReferenceInterface. It returns the changed or newly stored value.
   */
  class PLUSASSIGN extends DoubleOperand {

    public PLUSASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;

        if (righti.isString() || lefti.isString()) {
          String s =
              new StringBuffer(String.valueOf(lefti.stringValue())).append(righti
                  .stringValue()).toString();
          try {
            lefti.setStringValue(s);
          } catch (ESConversionException cex) {
            // the value cannot hold a string, so store a new string value
            left = context.newStringPrimitive(s);
            ((ReferenceInterface) lhs).put(left, context);
          }
        } else {
          double d = lefti.doubleValue() + righti.doubleValue();
          try {
            lefti.setDoubleValue(d);
          } catch (ESConversionException cex) {
            // the value cannot hold a number, so store a new numeric value
            left = (context.newNumericPrimitive(d));
            ((ReferenceInterface) lhs).put(left, context);
          }
        }
        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Subtracts with double rules and writes the result back in place, or puts a new numeric
   * primitive when the conversion is refused.
   */
  class MINUSASSIGN extends DoubleOperand {

    public MINUSASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;
        double d = lefti.doubleValue() - righti.doubleValue();

        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Divides with double rules, so a zero divisor stores Infinity or NaN instead of throwing. The
   * write-back follows the MINUSASSIGN pattern.
   */
  class SLASHASSIGN extends DoubleOperand {

    public SLASHASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;

        ESObjectValueInterface righti = (ESObjectValueInterface) right;
        double d = lefti.doubleValue() / righti.doubleValue();

        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Multiplies with double rules and writes back in place, or puts a new numeric primitive when
   * the conversion is refused.
   */
  class STARASSIGN extends DoubleOperand {

    public STARASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;

        ESObjectValueInterface righti = (ESObjectValueInterface) right;
        double d = lefti.doubleValue() * righti.doubleValue();

        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Both sides are cut to 32 bits through long then int, ANDed as ints, and the result is widened
   * to double before being stored: 12 and 10 store 8.0.
   */
  class ANDASSIGN extends DoubleOperand {

    public ANDASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;

        double d =
            (int) (long) lefti.doubleValue() & (int) (long) righti.doubleValue();
        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses the same 32-bit conversion as ANDASSIGN, then ORs the values: 12 and 10 store 14.0.
   */
  class ORASSIGN extends DoubleOperand {

    public ORASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;
        double d = (int) (long) lefti.doubleValue() | (int) (long) righti.doubleValue();
        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses the same 32-bit conversion as ANDASSIGN, then XORs the values: 12 and 10 store 6.0.
   */
  class XORASSIGN extends DoubleOperand {

    public XORASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;
        double d = (int) (long) lefti.doubleValue() ^ (int) (long) righti.doubleValue();
        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses Java's double remainder, so 7 and 3 store 1.0 and a zero divisor stores NaN.
   */
  class REMASSIGN extends DoubleOperand {

    public REMASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        ESObjectValueInterface lefti = (ESObjectValueInterface) left;
        ESObjectValueInterface righti = (ESObjectValueInterface) right;

        double d = lefti.doubleValue() % righti.doubleValue();
        try {
          lefti.setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Uses the same conversions and five-bit count as LSHIFT. The shift happens in int before
   * widening to double, so 1 shifted by 31 stores -2147483648.0 rather than a positive value.
   */
  class LSHIFTASSIGN extends DoubleOperand {

    public LSHIFTASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        int lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        int rhsint = (int) ((ESObjectValueInterface) right).doubleValue();

        double d = lhsint << (rhsint & 0x1F);

        try {
          ((ESObjectValueInterface) left).setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Sign-propagating shift with the LSHIFT conversions: -8 shifted by 1 stores -4.0.
   */
  class RSIGNEDSHIFTASSIGN extends DoubleOperand {

    public RSIGNEDSHIFTASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        int lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        int rhsint = (int) ((ESObjectValueInterface) right).doubleValue();

        double d = lhsint >> (rhsint & 0x1F);

        try {
          ((ESObjectValueInterface) left).setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }

  /**
   * Zero-fill shift on a 32-bit int, so -1 shifted by 1 stores 2147483647.0 and -1 shifted by 0
   * stores -1.0.
   */
  class RUNSIGNEDSHIFTASSIGN extends DoubleOperand {

    public RUNSIGNEDSHIFTASSIGN(RunInterface lhs, RunInterface rhs) {
      super(lhs, rhs);
    }

    @Override
    public ESRunObject run(ContextInterface context) {
      ESRunObject left = lhs.run(context);
      ESRunObject right = rhs.run(context);

      if (left instanceof ESObjectValueInterface
          && right instanceof ESObjectValueInterface) {

        int lhsint = (int) (long) ((ESObjectValueInterface) left).doubleValue();
        int rhsint = (int) ((ESObjectValueInterface) right).doubleValue();

        double d = lhsint >>> (rhsint & 0x1F);

        try {
          ((ESObjectValueInterface) left).setDoubleValue(d);
        } catch (ESConversionException cex) {
          // the value cannot hold a number, so store a new numeric value
          left = (context.newNumericPrimitive(d));
          ((ReferenceInterface) lhs).put(left, context);
        }

        return left;
      } else {
        throw new RuntimeException(UNDEFINED_VALUE);
      }

    }
  }
}
