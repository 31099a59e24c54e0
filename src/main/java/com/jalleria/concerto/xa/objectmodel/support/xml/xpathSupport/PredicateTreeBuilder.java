/*
 * Builds an evaluable tree from one parsed XPath predicate and tests it against an element's SAX
 * Attributes. The constructor walks the predicate's expression with this visitor. Attribute steps
 * become attribute lookups, literals become fixed strings and numbers become positional counters.
 * And/or, equality, relational and unary-minus nodes become combinator objects over their
 * children, and every other node type throws XPathParseError while building. matches then
 * evaluates the tree against one element's attributes; counters inside the tree keep state across
 * calls, so reset must be called before evaluating a fresh run of candidates.
 */
package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

import com.jalleria.concerto.xml.xpath.ASTAbbreviatedAbsoluteLocationPath;
import com.jalleria.concerto.xml.xpath.ASTAbbreviatedAxisSpecifier;
import com.jalleria.concerto.xml.xpath.ASTAbbreviatedRelativeLocationPath;
import com.jalleria.concerto.xml.xpath.ASTAbbreviatedStep;
import com.jalleria.concerto.xml.xpath.ASTAbsoluteLocationPath;
import com.jalleria.concerto.xml.xpath.ASTAdditiveExpr;
import com.jalleria.concerto.xml.xpath.ASTAndExpr;
import com.jalleria.concerto.xml.xpath.ASTArgument;
import com.jalleria.concerto.xml.xpath.ASTAxisName;
import com.jalleria.concerto.xml.xpath.ASTAxisSpecifier;
import com.jalleria.concerto.xml.xpath.ASTEqualityExpr;
import com.jalleria.concerto.xml.xpath.ASTExpr;
import com.jalleria.concerto.xml.xpath.ASTFilterExpr;
import com.jalleria.concerto.xml.xpath.ASTFunctionCall;
import com.jalleria.concerto.xml.xpath.ASTFunctionName;
import com.jalleria.concerto.xml.xpath.ASTIdKeyPattern;
import com.jalleria.concerto.xml.xpath.ASTLiteral;
import com.jalleria.concerto.xml.xpath.ASTLocationPath;
import com.jalleria.concerto.xml.xpath.ASTLocationPathPattern;
import com.jalleria.concerto.xml.xpath.ASTMultiplicativeExpr;
import com.jalleria.concerto.xml.xpath.ASTNCName;
import com.jalleria.concerto.xml.xpath.ASTNodeTest;
import com.jalleria.concerto.xml.xpath.ASTNodeType;
import com.jalleria.concerto.xml.xpath.ASTNumber;
import com.jalleria.concerto.xml.xpath.ASTOrExpr;
import com.jalleria.concerto.xml.xpath.ASTPathExpr;
import com.jalleria.concerto.xml.xpath.ASTPattern;
import com.jalleria.concerto.xml.xpath.ASTPredicate;
import com.jalleria.concerto.xml.xpath.ASTPredicateExpr;
import com.jalleria.concerto.xml.xpath.ASTPrimaryExpr;
import com.jalleria.concerto.xml.xpath.ASTQName;
import com.jalleria.concerto.xml.xpath.ASTRelationalExpr;
import com.jalleria.concerto.xml.xpath.ASTRelativeLocationPath;
import com.jalleria.concerto.xml.xpath.ASTRelativePathPattern;
import com.jalleria.concerto.xml.xpath.ASTStep;
import com.jalleria.concerto.xml.xpath.ASTStepPattern;
import com.jalleria.concerto.xml.xpath.ASTUnaryExpr;
import com.jalleria.concerto.xml.xpath.ASTUnionExpr;
import com.jalleria.concerto.xml.xpath.ASTVariableReference;
import com.jalleria.concerto.xml.xpath.ASTWildcardName;
import com.jalleria.concerto.xml.xpath.ASTXPath;
import com.jalleria.concerto.xml.xpath.Node;
import com.jalleria.concerto.xml.xpath.SimpleNode;
import com.jalleria.concerto.xml.xpath.XPathParserConstants;
import com.jalleria.concerto.xml.xpath.XPathParserVisitor;

import org.xml.sax.Attributes;

/**
 * Each supported visit returns a PredicateMatchInterface for its node; the data argument is always
 * passed as null and never read.
 */
public class PredicateTreeBuilder implements XPathParserVisitor
{
    /**
     * Instance rather than static, so the inner classes read these through the enclosing builder;
     * NOT_SUPPORTED is appended to the offending node's text in every XPathParseError raised here.
     */
    protected final String NOT_SUPPORTED = "This feature of XPath not supported in this mode.";
    /**
     * Returned by Minus when its operand is not numeric.
     */
    protected final String ZERO = "0";
    /**
     * Text value of Empty and of the and/or combinators, which have no value of their own.
     */
    protected final String EMPTY = "";

    /**
     * Base for binary comparisons: subclasses decide matches, getString concatenates both sides'
     * values, and reset passes down to both operands so counters under either side restart.
     */
    abstract class ExpressionBase implements PredicateMatchInterface
    {
        protected PredicateMatchInterface lhs;
        protected PredicateMatchInterface rhs;

        public ExpressionBase(PredicateMatchInterface lhs, PredicateMatchInterface rhs)
        {
            this.lhs = lhs;
            this.rhs = rhs;
        }

        public String getString(Attributes attrs)
        {
            return lhs.getString(attrs) + rhs.getString(attrs);
        }

        public abstract boolean matches(Attributes attrs);
        public void reset() { lhs.reset(); rhs.reset(); }
    }
    class EqualsExpression extends ExpressionBase
    {
        public EqualsExpression(PredicateMatchInterface lhs, PredicateMatchInterface rhs)
        {
            super(lhs, rhs);
        }

        public boolean matches(Attributes attrs)
        {
            try
            {
                // Comparison is textual: each side's value is compared with String.equals, so a
                // number on the right is compared in the form NumberSupport.DoubleString gives it,
                // not numerically. An AttributeValue for an attribute the element lacks throws
                // NotFoundError, which makes the comparison false.
                return lhs.getString(attrs).equals(rhs.getString(attrs));
            }
            catch (NotFoundError e)
            {
                return false;
            }
        }
    }
    class NotEqualsExpression extends EqualsExpression
    {
        public NotEqualsExpression(PredicateMatchInterface lhs, PredicateMatchInterface rhs)
        {
            super(lhs, rhs);
        }

        public boolean matches(Attributes attrs)
        {
            try
            {
                // A missing attribute also yields false here, so an element without the attribute
                // satisfies neither = nor !=.
                return !lhs.getString(attrs).equals(rhs.getString(attrs));
            }
            catch (NotFoundError e)
            {
                return false;
            }
        }
    }
    class LessThanExpression extends ExpressionBase
    {
        public LessThanExpression(PredicateMatchInterface lhs, PredicateMatchInterface rhs)
        {
            super(lhs, rhs);
        }

        public boolean matches(Attributes attrs)
        {
            try
            {
                // Both sides are parsed as doubles; a non-numeric value on either side, or a
                // missing attribute, yields false. Example: @size < 10 with size="3" gives 3.0 <
                // 10.0, true; with size="big" it gives false.
                return Double.parseDouble(lhs.getString(attrs)) < Double.parseDouble(rhs.getString(attrs));
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            catch (NotFoundError e)
            {
                return false;
            }
        }
    }
    class LessThanOrEqualsExpression extends ExpressionBase
    {
        public LessThanOrEqualsExpression(PredicateMatchInterface lhs, PredicateMatchInterface rhs)
        {
            super(lhs, rhs);
        }

        public boolean matches(Attributes attrs)
        {
            try
            {
                // Same parsing and failure rules as LessThanExpression; used directly for <= and
                // with operands swapped for >=.
                return Double.parseDouble(lhs.getString(attrs)) <= Double.parseDouble(rhs.getString(attrs));
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            catch (NotFoundError e)
            {
                return false;
            }
        }
    }

    /**
     * Unary negation, giving a value only through getString; matches is always false, so a bare
     * negated term used as a predicate never selects anything.
     */
    class Minus implements PredicateMatchInterface
    {
        PredicateMatchInterface exp;

        public Minus(PredicateMatchInterface exp)
        {
            this.exp = exp;
        }

        public String getString(Attributes attrs)
        {
            try
            {
                // A NotFoundError from a missing attribute is not caught here and reaches the
                // enclosing comparison, which turns it into false. A non-numeric operand instead
                // becomes ZERO, so -@x with x="abc" evaluates as "0".
                return NumberSupport.DoubleString(-Double.parseDouble(exp.getString(attrs)));
            }
            catch (NumberFormatException e)
            {
                return ZERO;
            }
        }

        public boolean matches(Attributes attrs)
        {
            return false;
        }

        public void reset() {}
    }

    /**
     * Lookup of one attribute by its qualified name, built from the name under an @ step.
     */
    class AttributeValue implements PredicateMatchInterface
    {
        String name;

        public AttributeValue(String name)
        {
            this.name = name;
        }

        public String getString(Attributes attrs)
        {
            // Scans in attribute order and returns the first value whose QName equals name
            // exactly; no match throws NotFoundError, so comparisons can tell a missing attribute
            // from an empty one.
            int length = attrs.getLength();
            for (int i = 0; i < length; i++)
            {
                if (attrs.getQName(i).equals(name))
                {
                    return attrs.getValue(i);
                }
            }
            throw new NotFoundError();
        }

        public boolean matches(Attributes attrs)
        {
            int length = attrs.getLength();
            for (int i = 0; i < length; i++)
            {
                if (attrs.getQName(i).equals(name))
                {
                    return true;
                }
            }
            return false;

        }

        public void reset() {}
    }

    /**
     * Constant value: a literal's text or a number formatted by NumberSupport.DoubleString.
     * matches is false, so a literal alone as a predicate never matches.
     */
    class StringThing implements PredicateMatchInterface
    {
        String value;

        public StringThing(double x)
        {
            value = NumberSupport.DoubleString(x);
        }

        public StringThing(String value)
        {
            this.value = value;
        }

        public String getString(Attributes attrs)
        {
            return value;
        }

        public boolean matches(Attributes attrs)
        {
            return false;
        }

        public void reset() {}
    }

    // Positional predicate: matches on the call whose count equals the number
    class Count implements PredicateMatchInterface
    {
        /**
         * The position as parsed; only its floor is compared in matches, while getString reports
         * the full value for use in comparisons.
         */
        double max;
        /**
         * Number of matches calls since the last reset.
         */
        long current;

        public Count(double max)
        {
            this.max = max;
            // Starts from zero so the first matches call counts as position 1.
            reset();
        }

        public String getString(Attributes attrs)
        {
            return NumberSupport.DoubleString(max);
        }

        public boolean matches(Attributes attrs)
        {
            // Incremented before the test, so the n-th call returns true. Example: max 2.7 floors
            // to 2 and only the second call matches; max 0 or a negative value never matches, as
            // current is at least 1 when compared. Only calls that actually reach this term count,
            // which depends on the combinators above it.
            current++;
            return current == Math.floor(max);
        }

        public void reset() { current = 0; }
    }

    /**
     * Used when the predicate has no child expression; matches every element.
     */
    class Empty implements PredicateMatchInterface
    {
        public Empty() {}

        public String getString(Attributes attrs)
        {
            return EMPTY;
        }

        public boolean matches(Attributes attrs)
        {
            return true;
        }

        public void reset() {}
    }

    /**
     * Conjunction over any number of terms, kept in source order.
     */
    class AndExpression implements PredicateMatchInterface
    {
        PredicateMatchInterface[] terms;

        public AndExpression(PredicateMatchInterface[] terms)
        {
            this.terms = terms;
        }

        public String getString(Attributes attrs)
        {
            return EMPTY;
        }

        public boolean matches(Attributes attrs)
        {
            boolean result = true;
            // Stops at the first false term, so later terms are not evaluated for that element.
            // This affects Count: in [@a and 2] the counter advances only for elements carrying a,
            // so the second such element matches, not the second element overall. An empty terms
            // array gives true.
            for (int i = 0; i < terms.length && result; i++)
            {
                result = terms[i].matches(attrs);
            }
            return result;
        }

        public void reset()
        {
            // Resets every term, including those skipped by short-circuiting during matching.
            for (int i = 0; i < terms.length; i++)
            {
                terms[i].reset();
            }
        }
    }

    /**
     * Reuses AndExpression's storage, getString and reset; only the combining rule differs.
     */
    class OrExpression extends AndExpression
    {
        public OrExpression(PredicateMatchInterface[] terms)
        {
            super(terms);
        }

        public boolean matches(Attributes attrs)
        {
            boolean result = false;
            // Stops at the first true term, so a Count after a term that already matched is not
            // advanced for that element. An empty terms array gives false.
            for (int i = 0; i < terms.length && !result; i++)
            {
                result = terms[i].matches(attrs);
            }
            return result;
        }
    }

    /**
     * Only the first child of the predicate node is visited. Errors for unsupported constructs are
     * thrown here, at build time, rather than during matching.
     */
    public PredicateTreeBuilder(ASTPredicate node)
    {
        if (node.jjtGetNumChildren() > 0)
        {
            matchTree = (PredicateMatchInterface) node.jjtGetChild(0).jjtAccept(this, null);
        }
        else
        {
            matchTree = new Empty();
        }
    }

    /**
     * The returned tree shares its state, such as Count positions, with this builder's matches and
     * reset.
     */
    public PredicateMatchInterface getMatchTree()
    {
        return matchTree;
    }

    protected PredicateMatchInterface matchTree;

    /**
     * With positional terms each call advances counters, so the order of calls defines the
     * positions.
     */
    public boolean matches(Attributes attrs)
    {
        return matchTree.matches(attrs);
    }

    /**
     * Restarts all positional counters; call before evaluating a new sequence of candidates.
     */
    public void reset()
    {
        matchTree.reset();
    }
    
    /**
     * Each unsupported node type throws an XPathParseError naming the node, so an expression using
     * it fails when the builder is constructed.
     */
    public Object visit(ASTAbbreviatedAbsoluteLocationPath node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAbbreviatedAxisSpecifier node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAbbreviatedRelativeLocationPath node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAbbreviatedStep node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAbsoluteLocationPath node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAdditiveExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAndExpr node, Object data)
    {
        // Children are built in order, keeping the source order that AndExpression's short-circuit
        // depends on.
        int noOfTerms = node.jjtGetNumChildren();
        PredicateMatchInterface[] terms = new PredicateMatchInterface[noOfTerms];

        for (int i = 0; i < noOfTerms; i++)
        {
            terms[i] = (PredicateMatchInterface) node.jjtGetChild(i).jjtAccept(this, null);
        }
        return new AndExpression(terms);
    }

    public Object visit(ASTArgument node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAxisName node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTAxisSpecifier node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTEqualityExpr node, Object data)
    {
        // Both operands are built before the operator is checked, so an unsupported operand fails
        // first even when the operator is also unsupported.
        PredicateMatchInterface lhs = (PredicateMatchInterface) node.jjtGetChild(0).jjtAccept(this, null);
        PredicateMatchInterface rhs = (PredicateMatchInterface) node.jjtGetChild(1).jjtAccept(this, null);

        int operator = node.getOperator();
        PredicateMatchInterface result;
        switch(operator)
        {
            case 7: // =
                result = new EqualsExpression(lhs, rhs);
                break;
            case 8: // !=
                result = new NotEqualsExpression(lhs, rhs);
                break;
            default:
                // Any other operator code is reported using the parser's token image for it.
                throw new XPathParseError(XPathParserConstants.tokenImage[operator] + " " + NOT_SUPPORTED);
        }
        return result;
    }

    public Object visit(ASTExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTFilterExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTFunctionCall node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTFunctionName node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTIdKeyPattern node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTLiteral node, Object data)
    {
        // Literal text becomes a constant, compared as a string by the equality classes.
        return new StringThing(node.getText());
    }

    public Object visit(ASTLocationPath node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTLocationPathPattern node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTMultiplicativeExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTNCName node, Object data)
    {
        // A bare name arrives here through an @ step in visit(ASTRelativeLocationPath) and becomes
        // a lookup of that attribute.
        return new AttributeValue(node.getName());
    }

    public Object visit(ASTNodeTest node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTNodeType node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTNumber node, Object data)
    {
        // Every number becomes a Count. Standing alone, as in [3], it selects by position; inside
        // a comparison only its getString value is used, so its counter is never advanced there.
        return new Count(node.getNumber());
    }

    public Object visit(ASTOrExpr node, Object data)
    {
        // Built like the and case, preserving term order for OrExpression's short-circuit.
        int noOfTerms = node.jjtGetNumChildren();
        PredicateMatchInterface[] terms = new PredicateMatchInterface[noOfTerms];

        for (int i = 0; i < noOfTerms; i++)
        {
            terms[i] = (PredicateMatchInterface) node.jjtGetChild(i).jjtAccept(this, null);
        }
        return new OrExpression(terms);
    }

    public Object visit(ASTPathExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTPattern node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    /**
     * A predicate nested inside the expression is rejected; the constructor handles the outer
     * ASTPredicate directly and never visits it.
     */
    public Object visit(ASTPredicate node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTPredicateExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTPrimaryExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTQName node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTRelationalExpr node, Object data)
    {
        PredicateMatchInterface lhs = (PredicateMatchInterface) node.jjtGetChild(0).jjtAccept(this, null);
        PredicateMatchInterface rhs = (PredicateMatchInterface) node.jjtGetChild(1).jjtAccept(this, null);

        int operator = node.getOperator();
        ExpressionBase result;
        switch(operator)
        {
            case 9: // <
                result = new LessThanExpression(lhs, rhs);
                break;
            case 10: // <=
                result = new LessThanOrEqualsExpression(lhs, rhs);
                break;
            case 11: // >, evaluated as swapped <
                // Example: @x > 3 is built as LessThanExpression(3, @x), that is 3 < @x.
                result = new LessThanExpression(rhs, lhs);
                break;
            case 12: // >=, evaluated as swapped <=
                result = new LessThanOrEqualsExpression(rhs, lhs);
                break;
            default:
                throw new XPathParseError(XPathParserConstants.tokenImage[operator] + " " + NOT_SUPPORTED);
        }
        return result;
    }

    public Object visit(ASTRelativeLocationPath node, Object data)
    {
        // Only the first step of the path is read; any further steps are not visited.
        ASTStep stepExp = (ASTStep) node.jjtGetChild(0);

        Node axisSpecifier = stepExp.jjtGetChild(0);
        // The step must use the abbreviated axis, and that axis must be the attribute form;
        // explicit axes and non-attribute abbreviated steps are rejected.
        if (axisSpecifier instanceof ASTAbbreviatedAxisSpecifier)
        {
            ASTAbbreviatedAxisSpecifier axis = (ASTAbbreviatedAxisSpecifier) axisSpecifier;
            if (axis.isAttribute())
            {
                // Visits the step's second child: a name yields an AttributeValue through
                // visit(ASTNCName), while a node test or wildcard throws.
                return stepExp.jjtGetChild(1).jjtAccept(this, null);
            }
            else
            {
                throw new XPathParseError(node + " " + NOT_SUPPORTED);
            }
        }
        else
        {
            throw new XPathParseError(axisSpecifier + " " + NOT_SUPPORTED);
        }
    }

    public Object visit(ASTRelativePathPattern node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTStep node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTStepPattern node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTUnaryExpr node, Object data)
    {
        // Every unary expression becomes negation of its single child; the node's operator is not
        // inspected.
        return new Minus((PredicateMatchInterface) node.jjtGetChild(0).jjtAccept(this, null));
    }

    public Object visit(ASTUnionExpr node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTVariableReference node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTWildcardName node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(ASTXPath node, Object data)
    {
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

    public Object visit(SimpleNode node, Object data)
    {
        // Generic nodes are rejected like the other unsupported types.
        throw new XPathParseError(node + " " + NOT_SUPPORTED);
    }

}
