package com.dradera.pjsdebug.server;

import com.jalleria.concerto.es.compiler.ASTStatement;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.es.compiler.SimpleNode;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.cgi.PJSSourceRef;
import com.dradera.pjsdebug.interfaces.DebugSourceFileInterface;

import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Vector;

/**
 * The statements of a page or fragment program, with the page line of each. The line map maps a line
 * of the generated script to the page lines it came from; without a map the lines are the page's.
 */
public class DebugFragmentSourceFile extends DebugSourceFile implements DebugSourceFileInterface {
	protected String filename;
	protected LineMapInterface lineMap;
	protected Vector statements = new Vector();
	/**
	 * Keyed by node identity, so lookups need the very nodes collected here.
	 */
	protected IdentityHashMap statementLines = new IdentityHashMap();

	public DebugFragmentSourceFile(String filename, LineMapInterface lineMap, RunInterface program) {
		this.filename = filename;
		this.lineMap = lineMap;
		// Any other program gives no statements, so every lookup finds nothing.
		if (program instanceof SimpleNode)
			collect((SimpleNode)program);
	}

	protected void collect(SimpleNode node) {
		if (node instanceof ASTStatement) {
			statements.addElement(node);
			// Recursion continues below a statement, so nested statements are recorded too,
			// parents first.
			statementLines.put(node, new Integer(pageLine(node.getLineNumber())));
		}
		for (int i = 0; i < node.jjtGetNumChildren(); i++)
			collect((SimpleNode)node.jjtGetChild(i));
	}

	protected int pageLine(int line) {
		Enumeration lines = lineMap == null ? null : lineMap.getDestLines(line);
		return lines != null && lines.hasMoreElements() ? ((Integer)lines.nextElement()).intValue() : line;
	}

	public Enumeration getNodes() {
		return statements.elements();
	}

	public String getFilename() {
		return filename;
	}

	public Vector getNodesForSourceRef(PJSSourceRef sourceRef) {
		// Names must match exactly. Another file gives null, while a line with no statement gives
		// an empty vector.
		if (!filename.equals(sourceRef.getFilename()))
			return null;
		Vector nodes = new Vector();
		for (int i = 0; i < statements.size(); i++)
			if (((Integer)statementLines.get(statements.elementAt(i))).intValue() == sourceRef.getLineNum())
				nodes.addElement(statements.elementAt(i));
		return nodes;
	}

	public PJSSourceRef getSourceRefForNode(SimpleNode node) {
		Integer line = (Integer)statementLines.get(node);
		// Null for a node not collected from this program.
		return line == null ? null : new PJSSourceRef(filename, line.intValue());
	}
}
