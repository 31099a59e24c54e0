/*
 * Matches one XPath location step against SAX start-element events. The constructor analyses the
 * parsed step: child 0 must be an abbreviated axis that is not the attribute axis, child 1 becomes
 * the name test, and any further children become predicate builders. startElement then checks the
 * tag name and, only if it matches, each predicate against the element's attributes. reset passes
 * on to every predicate builder so the step can be used again.
 */
package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

import com.jalleria.concerto.xml.xpath.ASTAbbreviatedAxisSpecifier;
import com.jalleria.concerto.xml.xpath.ASTNCName;
import com.jalleria.concerto.xml.xpath.ASTPredicate;
import com.jalleria.concerto.xml.xpath.ASTStep;
import com.jalleria.concerto.xml.xpath.ASTWildcardName;
import com.jalleria.concerto.xml.xpath.Node;
import com.jalleria.concerto.xml.xpath.SimpleNode;

import org.xml.sax.Attributes;

public class LocationStep {
	public final static String NOT_SUPPORTED = "Only child elements axis are supported in this mode.";
	interface NameMatchInterface {
		boolean matches (String tagName);
	}
	class WildCard implements NameMatchInterface {
		public WildCard() {
		}
		public boolean matches(String tagName) {
			return true;
		}

	}
	
	class NCName implements NameMatchInterface {
		String name;
		int len;
		public NCName(String name) {
			this.name = name;

		}
		public boolean matches(String tagName) {
			return name.equals(tagName); 
		}
	}

	protected ASTStep step;
	protected NameMatchInterface nameTest;
	protected PredicateTreeBuilder[] predicates;

	public LocationStep(ASTStep step)
	{
		this.step = step;
		analyse();
	}
	
	protected void analyse()
	{
		if (step.jjtGetNumChildren() > 1) {
			testAxis();
			setupNodeTest();
			setupPredicates();
		}

	}
	
	public Object clone()
	{
		// Re-analyses the same AST step, so the copy gets newly built predicate builders.
		return new LocationStep(step);
	}
	public void endElement(String tagName) {
	
	}

	public void reset()
	{
		for (int i=0; i<predicates.length; i++) {
			predicates[i].reset();
		}
	}

	protected void setupNodeTest() {

		SimpleNode node = (SimpleNode)step.jjtGetChild(1);
		if (node instanceof ASTNCName) {
			nameTest = new NCName( ((ASTNCName)node).getName());
		} else {
			// Any other node type leaves nameTest unchanged.
			if (node instanceof ASTWildcardName) {
				nameTest = new WildCard();
			}
		}

	}

	protected void setupPredicates()
	{
		// Children 0 and 1 are the axis and node test, so a step with four children gets two
		// predicates, built from children 2 and 3.
		int numPreds = step.jjtGetNumChildren()-2;
		predicates = new PredicateTreeBuilder[numPreds];
		for (int i=2; i<step.jjtGetNumChildren(); i++) {
			predicates[i-2] = new PredicateTreeBuilder ( (ASTPredicate)step.jjtGetChild(i));
		}
	}

	public boolean startElement (String tagName,
			Attributes atts)
	{
		boolean ret = nameTest.matches(tagName);
		if (ret) {
			// Predicates run in order, and the loop stops at the first one that fails.
			for (int i=0; i<predicates.length && ret; i++) {
				ret=ret && predicates[i].matches(atts);
			}
		}
		return ret;
	}

	protected void testAxis()
	{
		Node n = step.jjtGetChild(0);
		if ((!(n instanceof ASTAbbreviatedAxisSpecifier)) || 
				((ASTAbbreviatedAxisSpecifier) n).isAttribute()) {
			throw new XPathParseError (NOT_SUPPORTED);
		}
	}

}
