/*
 * Contract for predicate checks run against SAX attributes, with state that can be reset.
 */
package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

import org.xml.sax.Attributes;

public interface PredicateMatchInterface
{
	 boolean matches(Attributes atts);
	 String getString(Attributes atts) throws NotFoundError;
	 void reset();
}
