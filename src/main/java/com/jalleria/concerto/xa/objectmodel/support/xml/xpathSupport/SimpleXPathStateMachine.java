/*
 * Matches a restricted XPath location path against a stream of SAX-style element events, one
 * location step per level of element nesting. Parse turns an expression into an array of
 * LocationStep objects plus an absolute flag. startElement and endElement then drive a state
 * machine whose states (SEARCHING, MATCHING, MATCHED, IDLING) are kept on a stack, with
 * currentState mirroring the top. Each push or pop goes through callListeners, which maps four
 * transitions to startMatch, matchFound, endOfMatchFound and endOfStartMatch events for registered
 * XPathEventInterface listeners. Start and end calls must arrive balanced and in document order,
 * because step progress and idle depth are counters that only end events undo.
 */
package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

import com.jalleria.concerto.utils.IntegerStack;
import com.jalleria.concerto.xml.xpath.ASTAbsoluteLocationPath;
import com.jalleria.concerto.xml.xpath.ASTRelativeLocationPath;
import com.jalleria.concerto.xml.xpath.ASTStep;
import com.jalleria.concerto.xml.xpath.NoChildException;
import com.jalleria.concerto.xml.xpath.ParseException;
import com.jalleria.concerto.xml.xpath.SimpleNode;
import com.jalleria.concerto.xml.xpath.TokenMgrError;
import com.jalleria.concerto.xml.xpath.XPathParser;

import java.io.StringReader;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 A lightweight, restricted implementation of the XPath language.
  */
//----------------------------------------------------------------------------
public class SimpleXPathStateMachine {

	/**
	 * Message used when the parse tree lacks a child node the step extraction in Parse relies on.
	 */
	private static String INCORRECT_FORMAT = "Unexpected parse result.";

	/**
	 * Index of the step that the next child element must satisfy while MATCHING.
	 */
	protected int stepIndex;
	/**
	 * Number of elements still open inside a subtree being skipped in IDLING.
	 */
	protected int idleCount;
	/**
	 * Created on the first addEventListener call, so null means no listener is notified.
	 */
	protected Vector listeners;
	protected boolean isAbsolute;
	/**
	 * Steps in path order, one per nesting level counted from the element that matched the first
	 * step.
	 */
	protected LocationStep[] steps;

	protected static final int SEARCHING = 0;
	protected static final int MATCHING = 1;
	protected static final int MATCHED = 2;
	protected static final int IDLING = 3;

	/**
	 * Always the value on top of stack, so the handlers can dispatch without peeking.
	 */
	protected int currentState;
	protected IntegerStack stack;

	/**
	 * When set, next receives every start and end event before this machine handles it.
	 */
	protected SimpleXPathStateMachine next;
	protected SimpleXPathStateMachine previous;

	//------------------------------------------------------------------------
	public SimpleXPathStateMachine(LocationStep[] steps) {
		// Without the absolute flag, a non-matching element leaves the machine SEARCHING, so the
		// first step may match at any depth.
		this(steps, false);
	}

	//------------------------------------------------------------------------
	public SimpleXPathStateMachine(LocationStep[] steps, boolean isAbsolute) {
		this.steps = steps;
		stepIndex = 0;
		stack = new IntegerStack(10);
		// currentState is still 0 (SEARCHING) here, so this first push reports SEARCHING to
		// SEARCHING, which fires no listener.
		pushState(SEARCHING);
		this.isAbsolute = isAbsolute;
	}

	//------------------------------------------------------------------------
	/**
	 * Parses the xpath expression given and returns a new state machine
	 *
	 * @param xpath the xpath expression
	 * @return A state machine that can match expression
	 */
	public static SimpleXPathStateMachine Parse(
		String xpath) throws XPathParseException {
		//----------
		StringReader reader = new StringReader(xpath);
		XPathParser parser = new XPathParser(reader);
		try {
			Vector vector = new Vector();
			boolean absolute = false;
			SimpleNode node = parser.XPath();
			try {
				// A missing child at either of these two levels is caught by the outer handler and
				// becomes an XPathParseException.
				SimpleNode firstChild = node.getFirstChild().getFirstChild();
				if (firstChild instanceof ASTAbsoluteLocationPath) {
					absolute = true;
					try {
						// Descends through first children until the relative path node; if the
						// chain ends first, as for an absolute path with no steps, the swallowed
						// NoChildException leaves the step list empty.
						do {
							firstChild = firstChild.getFirstChild();
						} while (! (firstChild instanceof ASTRelativeLocationPath));
					} catch (NoChildException nce) {
					}
				}
				try {
					// Reads each step from the first child and follows the last child while it is
					// another relative path node, so steps are collected left to right.
					do {
						vector.addElement(
							new LocationStep(
								(ASTStep) firstChild.getFirstChild()));
						firstChild = firstChild.getLastChild();
					} while (firstChild instanceof ASTRelativeLocationPath);
				} catch (NoChildException nce) {
				}
			} catch (NoChildException nce) {
				throw new XPathParseException(INCORRECT_FORMAT);
			}
			LocationStep[] steps = new LocationStep[vector.size()];
			vector.toArray(steps);
			return new SimpleXPathStateMachine(steps, absolute);
		} catch (ParseException pe) {
			// Parser and token failures, like XPathParseError, are turned into the one checked
			// XPathParseException callers must handle.
			throw new XPathParseException(pe.getMessage());
		} catch (TokenMgrError tme) {
			throw new XPathParseException(tme.getMessage());
		} catch (XPathParseError xppe) {
			throw new XPathParseException(xppe.getMessage());
		}
	}

	//------------------------------------------------------------------------
	/**
	 * Adds an event listener to this state machine.
	 *
	 * @param xpei The listener to add
	 */
	public void addEventListener(XPathEventInterface xpei) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(xpei);
	}

	//------------------------------------------------------------------------
	protected void callEndOfMatchFoundListeners() {
		if(listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((XPathEventInterface) listeners.elementAt(i)).endOfMatchFound();
			}
		}
	}

	//------------------------------------------------------------------------
	protected void callEndOfStartMatchListeners() {
		// Has no null check of its own; it is reached only through callListeners, which checks
		// listeners first.
		for (int i = 0; i < listeners.size(); i++) {
			((XPathEventInterface) listeners.elementAt(i)).endOfStartMatch();
		}
	}

	//------------------------------------------------------------------------
	protected void callListeners(int fromState, int toState) {
		if(listeners != null) {
			// Only four transitions notify listeners: SEARCHING to MATCHING, MATCHING to MATCHED,
			// MATCHED to MATCHING and MATCHING to SEARCHING; the rest are silent.
			switch (fromState) {
				case SEARCHING:
					switch (toState) {
						case MATCHING:
							callStartMatchListeners();
							break;
						case MATCHED:
							break;
						case IDLING:
							break;
					}
					break;
				case MATCHING:
					switch (toState) {
						case SEARCHING:
							callEndOfStartMatchListeners();
							break;
						case MATCHED:
							callMatchFoundListeners();
							break;
						case IDLING:
							break;
					}
					break;
				case MATCHED:
					switch (toState) {
						case SEARCHING:
							break;
						case MATCHING:
							callEndOfMatchFoundListeners();
							break;
						case IDLING:
							break;
					}
					break;
				case IDLING:
					switch (toState) {
						case SEARCHING:
							break;
						case MATCHING:
							break;
						case MATCHED:
							break;
					}
					break;
			}
		}

	}

	//------------------------------------------------------------------------
	protected void callMatchFoundListeners() {
		if(listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				((XPathEventInterface) listeners.elementAt(i)).matchFound();
			}
		}
	}

	//------------------------------------------------------------------------
	protected void callStartMatchListeners() {
		if(listeners !=null) {
			for (int i = 0; i < listeners.size(); i++) {
				((XPathEventInterface) listeners.elementAt(i)).startMatch();
			}
		}
	}

	//------------------------------------------------------------------------
	/**
	 * Creates a copy of this state machine.  This can be useful when you've parsed an xpath, have put
	 * the resulting state machine into a reset state then would like to create a similar one.
	 *
	 * @return A clone of this state machine
	 */
	public Object clone() {
		// Steps are copied with their own clone, and the new machine starts fresh in SEARCHING
		// with no listeners and no chained machine, whatever state this one is in.
		LocationStep[] steps = new LocationStep[this.steps.length];
		for(int i=0; i<this.steps.length; i++) {
			steps[i] = (LocationStep)this.steps[i].clone();
		}
		return new SimpleXPathStateMachine(steps, isAbsolute);
	}

	//------------------------------------------------------------------------
	public void endDocument() {
		// For an absolute path with no steps, undoes the two pushes made by startDocument, firing
		// endOfMatchFound and then endOfStartMatch.
		if(isAbsolute) {
			if(steps.length == 0) {
				popState();
				popState();
			}
		}
	}

	//------------------------------------------------------------------------
	public void endElement(String elementName) {
		//----------
		if (next != null) {
			next.endElement(elementName);
		}
		//----------
		switch (currentState) {
			case SEARCHING:
				searchingEndElement(elementName);
				break;
			case MATCHING:
				matchingEndElement(elementName);
				break;
			case MATCHED:
				matchedEndElement(elementName);
				break;
			case IDLING:
				idlingEndElement(elementName);
				break;
		}
	}

	//------------------------------------------------------------------------
	protected void idlingEndElement(String elementName) {
		// Example: idling starts on <x> with idleCount 1, <y> raises it to 2, </y> lowers it to 1,
		// and </x> lowers it to 0 and pops back to the prior state.
		idleCount--;
		if (idleCount <= 0) {
			popState();
		}
	}

	//------------------------------------------------------------------------
	protected boolean idlingStartElement(
		String elementName,
		Attributes attributes) {
			idleCount++;
			return false;
	}

	//------------------------------------------------------------------------
	/**
	 * Returns true if the expression has been defined as an absolute path
	 *
	 * @return true if the expression has been defined as an absolute path.
	 */
	public boolean isAbsolute() {
		return this.isAbsolute;
	}

	//------------------------------------------------------------------------
	protected void matchedEndElement(String elementName) {
		// Popping MATCHED returns to MATCHING and fires endOfMatchFound; with a single step, the
		// matched element is also the one whose end closes the match, so matchingEndElement runs
		// now with stepIndex 0 and pops to SEARCHING.
		popState();
		if (steps.length == 1) {
			matchingEndElement(elementName);
		}
	}

	//------------------------------------------------------------------------
	protected boolean matchedStartElement(
		String elementName,
		Attributes attributes) {
			// Children of a matched element are skipped as an idle subtree, so they are neither
			// tested again nor counted against stepIndex.
			idleCount = 1;
			pushState(IDLING);
			return false;
	}

	//------------------------------------------------------------------------
	protected void matchingEndElement(String elementName) {
		// For a/b/c, stepIndex is 2 when MATCHED pops on </c>; </b> lowers it to 1 and </a> to 0,
		// which pops back to SEARCHING.
		if (stepIndex > 0) {
			stepIndex--;
		}
		if (stepIndex == 0) {
			popState();
		}
	}

	//------------------------------------------------------------------------
	protected boolean matchingStartElement(
		String elementName,
		Attributes attributes) {
			boolean startElement =
				steps[stepIndex].startElement(elementName, attributes);
			if (startElement) {
				// On the last step stepIndex is not advanced, which keeps it equal to the number
				// of open ancestors that matchingEndElement must count down.
				if (stepIndex < steps.length - 1) {
					stepIndex++;
				} else {
					pushState(MATCHED);
				}
			} else {
				// A mismatch below a partial match skips only that subtree; later siblings are
				// still tested against the same step.
				idleCount = 1;
				pushState(IDLING);
			}
			return startElement;
	}

	//------------------------------------------------------------------------
	protected int popState() {
		// Returns the state being left and passes both states to callListeners so the transition
		// can be reported.
		int currentState = this.currentState;
		stack.pop();
		this.currentState = stack.peek();
		callListeners(currentState, this.currentState);
		return currentState;
	}

	//------------------------------------------------------------------------
	protected void pushState(int currentState) {
		callListeners(this.currentState, currentState);
		stack.push(currentState);
		this.currentState = currentState;
	}

	//------------------------------------------------------------------------
	/**
	 * Resets the state machine, ready to accept the next document
	 */
	public void reset() {
		// The state stack and idleCount are not touched, and because stepIndex is set inside the
		// loop, a machine with no steps keeps its stepIndex.
		for (int i = 0; i < steps.length; i++) {
			steps[i].reset();
			this.stepIndex = 0;
		}
	}

	//------------------------------------------------------------------------
	protected void searchingEndElement(String elementName) {
	}

	//------------------------------------------------------------------------
	protected boolean searchingStartElement(
		String elementName,
		Attributes attributes) {
			// The result is true only when step 0 matches or when an absolute path has no steps.
			boolean matched = false;
			if (steps.length > 0) {
				matched = steps[0].startElement(elementName, attributes);
				if (matched) {
					pushState(MATCHING);
					if (steps.length > 1) {
						stepIndex = 1;
					} else {
						pushState(MATCHED);
					}
				} else if (isAbsolute) {
					idleCount = 1;
					pushState(IDLING);
				}
			} else if (isAbsolute) {
				// An absolute path with no steps matches immediately, passing through MATCHING to
				// MATCHED.
				pushState(MATCHING);
				pushState(MATCHED);
				matched = true;
			}
			return matched;
	}

	//------------------------------------------------------------------------
	public void startDocument() {
		// Must be paired with endDocument, whose two pops undo these two pushes.
		if(isAbsolute) {
			if(steps.length == 0) {
				pushState(MATCHING);
				pushState(MATCHED);
			}
		}
	}

	//------------------------------------------------------------------------
	public void startElement(String elementName, Attributes attributes) {
		//----------
		if (next != null) {
			next.startElement(elementName, attributes);
		}
		//----------
		switch (currentState) {
			case SEARCHING :
				searchingStartElement(elementName, attributes);
				break;
			case MATCHING :
				matchingStartElement(elementName, attributes);
				break;
			case MATCHED :
				matchedStartElement(elementName, attributes);
				break;
			case IDLING :
				idlingStartElement(elementName, attributes);
				break;
		}
	}

	//------------------------------------------------------------------------
}
//----------------------------------------------------------------------------

/* end of file */
