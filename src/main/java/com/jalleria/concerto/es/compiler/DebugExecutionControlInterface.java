/*
 * Debug control consulted by trap nodes: step requests, stepping a node, and mapping nodes to
 * source references.
 */
package com.jalleria.concerto.es.compiler;

import com.dradera.cgi.PJSSourceRef;

public interface DebugExecutionControlInterface extends ExecutionControlInterface {


	public PJSSourceRef getSourceRef(SimpleNode node);


	public void step(boolean breakEnabled, SimpleNode node, ContextInterface cx);


	public boolean stepOpRequested();

}
