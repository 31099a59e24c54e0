package com.dradera.pjsdebug.interfaces;

import com.jalleria.concerto.es.compiler.SimpleNode;
import com.dradera.cgi.PJSSourceRef;

import java.util.Vector;

/**
 * DebugFragmentSourceFile returns null for another file or an unknown node.
 */
public interface DebugSourceFileInterface {
	public Vector getNodesForSourceRef(PJSSourceRef sourceRef);

	public PJSSourceRef getSourceRefForNode(SimpleNode node);
}
