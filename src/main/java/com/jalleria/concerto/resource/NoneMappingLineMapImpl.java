package com.jalleria.concerto.resource;

import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;

import java.util.Enumeration;
import java.util.Hashtable;

/**
  * This class implements a LineMap provider that does nothing.     
 */
public class NoneMappingLineMapImpl extends NamedLineMap implements LineMapInterface{
	public NoneMappingLineMapImpl(String name) {
		super(name);
	}

	/**
	  * This method returns an enumeration of destination lines    
	 */
	public Enumeration getDestLines(int curLine) {
		// A new empty table on every call, so the enumeration never has elements, whatever line is
		// asked for.
		Hashtable h = new Hashtable();

		return h.keys();
	}

	/**
	  * This method returns an enumeration of source lines
	 */
	public Enumeration getSrcLines(int SrcLine) {
		// Same empty result for any source line.
		Hashtable h = new Hashtable();

		return h.keys();
	}

	/**
	  * This method does nothing.     
	 */
	public void mapLine(int curLine, int srcLine){}
}
