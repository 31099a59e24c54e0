/*
 * Holds the fragment descriptor for one source together with the program, loader strategy and
 * context it was built from. The constructor builds the first descriptor. checkProg compares a
 * newly fetched program with the one given at construction and builds a new descriptor when they
 * are different objects.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentLoaderStrategyInterface;

public class FragmentDescriptorHolder {
	protected RunInterface prog;
	protected FragmentDescriptor fd;
	protected String source;
	protected FragmentLoaderStrategyInterface strategy;
	protected FragContext context;

	/**
	 * @param source
	 * @param prog
	 * @param strategy
	 * @param context
	 */
	public FragmentDescriptorHolder(String source,
                                    RunInterface prog,
                                    FragmentLoaderStrategyInterface strategy,
                                    FragContext context) {
		this.source=source;
		this.prog=prog;
		this.strategy=strategy;
		this.context=context;
		this.fd=createFragmentDescriptor(this.prog);
	}

	public FragmentDescriptor checkProg(RunInterface ri){
		if(ri!=prog){
			// The comparison is by object identity, so even an equal program that is a different
			// instance causes a new descriptor to be built.
			fd=createFragmentDescriptor(ri);
		}
		return fd;
	}

	protected FragmentDescriptor createFragmentDescriptor(RunInterface ri){
		FragmentDescriptor fd=null;
		// A descriptor can only be built from an ASTProgram; any other program gives null, and
		// checkProg passes that null to its caller.
		if(ri instanceof ASTProgram){
			fd=new FragmentDescriptor(source, (ASTProgram)ri, strategy, context);
		}
		return fd;
	}

}
