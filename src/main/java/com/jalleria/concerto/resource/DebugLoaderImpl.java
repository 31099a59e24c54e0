/*
 * Loads pages like its parent, but generates each program with gen(true) rather than gen(false).
 */
package com.jalleria.concerto.resource;

import com.jalleria.concerto.es.compiler.ASTProgram;

import java.util.Collection;

public class DebugLoaderImpl extends LoaderInterfaceImpl {
	public DebugLoaderImpl() {
		super();
	}
	
	public DebugLoaderImpl(String encoding) {
		super(encoding);
	}

	public DebugLoaderImpl(String encoding, long OEM_PN, Collection OEM_EXEMPT) {
		// The implicit super() has already set the default encoding; this replaces it, falling
		// back to the default if unsupported.
		setScriptEncoding(encoding);
		this.OEM_PN		= OEM_PN;
		this.OEM_EXEMPT	= OEM_EXEMPT;
	}
	
	protected void genProgram(ASTProgram program) {
		program.gen(true);
	}
}
