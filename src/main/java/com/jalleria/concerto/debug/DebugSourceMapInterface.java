/*
 * Contract for a source map that takes compiled programs by filename and maps between source
 * references and parse-tree nodes in both directions.
 */
package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.es.compiler.SimpleNode;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cgi.PJSSourceRef;

import java.util.Vector;

public interface DebugSourceMapInterface {
	public void addProgram(String filename, LineMapInterface lineMap, RunInterface runInterface);

	public Vector getNodesForSourceRef(PJSSourceRef sref);

	public PJSSourceRef getSourceRefForNode(SimpleNode n);
}
