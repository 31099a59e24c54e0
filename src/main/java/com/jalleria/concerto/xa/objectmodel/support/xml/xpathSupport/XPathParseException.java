package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

//----------------------------------------------------------------------------
/**
 Exception that is thrown when an xpath string could not be parsed.
  */
public class XPathParseException extends Exception {

	//------------------------------------------------------------------------
	public XPathParseException(String message) {
		// Being a checked Exception, every caller must either catch this or declare it in its
		// throws clause.
		super(message);
	}

	//------------------------------------------------------------------------
}
//----------------------------------------------------------------------------

/* end of file */
