package com.jalleria.concerto.xa.objectmodel.xmlparser;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.objectmodel.ESConstructor;

/**
 * Constructor for the XMLParser object
 *
 */
public class XMLParserConstructor extends ESConstructor {

	public static final int ConstructorLength = 1;
	public static final String ClassName = "XMLParser";

	/**
	 * Constructor for the XMLParser - initializes the constructor and
	 * prototype.
	 *
	 */
	public XMLParserConstructor(ContextInterface ci) {
		super(ClassName, ConstructorLength, ci.getPrototype("Object"), ci);
	}

	/**
	 * Calls the construct function for this constructor
	 */
	public ESRunObject call(ESRunObject [] atoms, ContextInterface ci) {
		// A plain call is routed to construct, so it also returns a new XMLParser object each
		// time.
		return construct(atoms, ci);
	}

	/**
	 * Creates a new XMLParser Object.
	 */
	public ESRunObject construct(ESRunObject [] atoms, ContextInterface ci) {
		// Every instance shares this constructor's prototype, which is built on the Object
		// prototype, and receives the call arguments as given.
		XMLParserObject hb = new XMLParserObject(
			this.getEsPrototype(), atoms, ci);
		return hb;
	}
}
