package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ASTStatement;
import com.jalleria.concerto.es.compiler.ASTTrap;
import com.jalleria.concerto.es.compiler.DebugExecutionControlInterface;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.es.compiler.SimpleNode;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cgi.PJSSourceRef;
import com.dradera.pjsdebug.interfaces.DebugSourceFileInterface;
import com.dradera.pjsdebug.server.DebugFragmentSourceFile;
import com.dradera.pjsdebug.server.DebugSourceFile;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps one debug source file per program filename. Lookups search the files in the order they
 * were added.
 */
public class DebugSourceMapImpl implements DebugSourceMapInterface {
	protected Vector sourceFiles;
	protected DebugExecutionControlInterface handlerD;

	public DebugSourceMapImpl(DebugExecutionControlInterface handler) {
		sourceFiles = new Vector();
		this.handlerD = null;
		setHandlerD(handler);
	}

	/**
	 * A filename already present is ignored, so traps are placed only when a program is first
	 * added.
	 */
	public void addProgram(String filename, LineMapInterface lineMap, RunInterface runInterface) {
		if (!programInSourceMap(filename)) {
			DebugFragmentSourceFile sf = new DebugFragmentSourceFile(filename, lineMap, runInterface);
			sourceFiles.addElement(sf);
			annotateProgramWithTraps(sf);
		}
	}

	/**
	 * Place the traps defined for this source file object in the parses tree.
	 * @param dsf - object to have traps inserted into its tree
	 */
	protected void annotateProgramWithTraps(DebugSourceFile dsf) {
		// Every node the source file reports is cast to ASTStatement, then either gets a new trap
		// or has its existing one reused.
		Enumeration traps = dsf.getNodes();
		ASTStatement statement;

		while (traps.hasMoreElements()) {
			statement = (ASTStatement)traps.nextElement();
			// The break flag is cleared as well, so breakpoints set in the earlier run do not stop
			// this one.
			if (statement.jjtGetParent() instanceof ASTTrap) {
				// a cached program keeps the traps of an earlier debug run
				((ASTTrap)statement.jjtGetParent()).setDebugController(handlerD);
				((ASTTrap)statement.jjtGetParent()).setBreak(false);
			} else
			// the trap attaches itself to the statement
			new ASTTrap(handlerD, statement);
		}
	}

	public DebugExecutionControlInterface getHandlerD() {
		return handlerD;
	}

	/**
	 * Return a vector of SimpleNodes corresponding to the
	 * given SourceRef.
	 * @param sourceref
	 * @return Vector
	 */
	public synchronized Vector getNodesForSourceRef(PJSSourceRef sourceref) {
		// The first file that returns a non-null vector wins. The result is null when no file
		// knows the source ref.
		Vector dfsf = null;
		int noSourceFiles = sourceFiles.size();

		for (int sfCount = 0; sfCount < noSourceFiles; sfCount++) {
			dfsf = ((DebugSourceFileInterface)sourceFiles.elementAt(sfCount)).getNodesForSourceRef(sourceref);
			if (dfsf != null) {
				break;
			}
		}
		return dfsf;
	}

	/**
	 * Returns the SourceRef associated with the given SimpleNode
	 * @param n
	 * @return PJSSourceRef
	 */
	public synchronized PJSSourceRef getSourceRefForNode(SimpleNode n) {
		// The first file that returns a non-null source ref wins. The result is null when no file
		// knows the node.
		PJSSourceRef sourceref = null;
		int noSourceFiles = sourceFiles.size();

		for (int sfCount = 0; sfCount < noSourceFiles; sfCount++) {
			sourceref = ((DebugSourceFileInterface)sourceFiles.elementAt(sfCount)).getSourceRefForNode(n);
			if (sourceref != null) {
				break;
			}
		}
		return sourceref;
	}

	/**
	 * Names are compared exactly, and files with a null name never match.
	 */
	protected boolean programInSourceMap(String filename) {
		boolean progfound = false;
		int noSourceFiles = sourceFiles.size();

		for (int sfcount = 0; sfcount < noSourceFiles; sfcount++) {
			String sourcename = ((DebugSourceFile)sourceFiles.elementAt(sfcount)).getFilename();
			if ((sourcename != null) && (sourcename.equals(filename))) {
				progfound = true;
				break;
			}
		}
		return progfound;
	}

	public void setHandlerD(DebugExecutionControlInterface handler) {
		handlerD = handler;
	}
}
