package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.ContextInterface;

/**
 * A fragment descriptor that also carries a line map for debugging.
 */
public class DebugFragmentDescriptor extends FragmentDescriptor {
	/**
	 * The line map for the fragment.
	 */
	protected LineMapInterface lineMap;


	/**
	 * The parse tree, loader strategy and context go to FragmentDescriptor. This class only adds
	 * the line map relating source and destination lines.
	 */
	public DebugFragmentDescriptor(String filename, ASTProgram parseTree, FragmentLoaderStrategyInterface fls, ContextInterface context, LineMapInterface lineMap) {
		super(filename,parseTree,fls,context);
		this.lineMap = lineMap;
	}

	public LineMapInterface getLineMap() {
		return lineMap;
	}
}
