package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.servlet.script.FragContext;
import com.jalleria.concerto.servlet.script.FragmentDescriptorHolder;
import com.jalleria.concerto.xa.objectmodel.fragment.DebugFragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentDescriptor;
import com.jalleria.concerto.xa.objectmodel.fragment.FragmentLoaderStrategyInterface;

/**
 * Used in debug mode - replaces FragmentDescriptorHolder so that the
 * FragmentDescriptor it constructs is a DebugFragmentDescriptor built from
 * the program and source map of a DebugRunImpl.
 */
public class DebugFragmentDescriptorHolder extends FragmentDescriptorHolder {

	/**
	 * Arguments pass unchanged to the base holder.
	 */
	public DebugFragmentDescriptorHolder(String filename, RunInterface ri,
			FragmentLoaderStrategyInterface fragmentLoaderStrategy,
			FragContext origContext) {
		super(filename, ri, fragmentLoaderStrategy, origContext);
	}
	
	protected FragmentDescriptor createFragmentDescriptor(RunInterface pgm) {
		// pgm must be a DebugRunImpl whose run interface is an ASTProgram; otherwise the casts
		// throw ClassCastException.
		return new DebugFragmentDescriptor(
			source,
			(ASTProgram)(((DebugRunImpl)pgm).getRunInterface()),
			strategy,
			context,
			((DebugRunImpl)pgm).getSourceMap()
		);
	}
}
