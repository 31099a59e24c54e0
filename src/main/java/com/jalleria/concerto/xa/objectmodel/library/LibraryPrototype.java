package com.jalleria.concerto.xa.objectmodel.library;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentPrototype;

/**
 * Prototype for XA libraries; behaves as the fragment prototype.
 */
public class LibraryPrototype extends FragmentPrototype {

	public static final String ClassName = "Library";

	/**
	 * Only the class name differs; all behaviour comes from the fragment prototype.
	 */
	public LibraryPrototype(ContextInterface ci) {
		super(ci);
		defaultClass = ClassName;
		setEsClass(ClassName);
	}
}
