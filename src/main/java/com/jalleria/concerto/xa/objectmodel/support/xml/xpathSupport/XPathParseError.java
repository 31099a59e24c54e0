package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

//----------------------------------------------------------------------------
/**
 Error that is to blame for when an xpath string could not be parsed.
  */
public class XPathParseError extends Error {

	//------------------------------------------------------------------------
	public XPathParseError(String message) {
		// Being an Error, this is unchecked: methods need not declare it, and catching Exception
		// will not stop it.
		super(message);
	}

	//------------------------------------------------------------------------
}
//----------------------------------------------------------------------------

/* end of file */
