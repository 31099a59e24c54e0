package com.dradera.pjsdebug.server;

import com.dradera.pjsdebug.commands.SimpleCommand;

import java.util.Vector;

/**
 * The script function calls of a debugged page, innermost last.
 */
public class DebugCallStack {
	/**
	 * Every method locks the stack, so toXML never sees a half-changed frame list.
	 */
	protected Vector frames = new Vector();

	/**
	 * @param paramXml the parameters of the call, each as XML
	 */
	public synchronized void pushCallStackEntry(String fragmentName, int lineNumber, String functionName, Vector paramXml) {
		// Frame layout used by pop and toXML: fragment, line, function, parameter XML.
		frames.addElement(new Object[] {fragmentName, new Integer(lineNumber), functionName, paramXml});
	}

	/**
	 * Remove the innermost call of a function (calls left by an exception above it go too)
	 */
	public synchronized void popCallStackEntry(String functionName) {
		// Searches from the innermost frame. setSize drops the match and every frame above it.
		// With f, g, h, popping g leaves f. No match changes nothing.
		for (int i = frames.size() - 1; i >= 0; i--)
			if (functionName.equals(((Object[])frames.elementAt(i))[2])) {
				frames.setSize(i);
				return;
			}
	}

	/**
	 * @return &lt;FRAME file line function&gt;parameters&lt;/FRAME&gt; for each call, innermost first
	 */
	public synchronized String toXML() {
		StringBuffer xml = new StringBuffer();
		for (int i = frames.size() - 1; i >= 0; i--) {
			Object[] f = (Object[])frames.elementAt(i);
			// Names are escaped. Parameter XML is appended unescaped.
			xml.append("<FRAME file=\"").append(SimpleCommand.escape((String)f[0])).append("\" line=\"").append(f[1])
				.append("\" function=\"").append(SimpleCommand.escape((String)f[2])).append("\">");
			Vector params = (Vector)f[3];
			for (int j = 0; j < params.size(); j++)
				xml.append(params.elementAt(j));
			xml.append("</FRAME>");
		}
		return xml.toString();
	}
}
