package com.dradera.pjsdebug.commands;

import com.dradera.cgi.PJSSourceRef;

import java.util.Enumeration;
import java.util.Hashtable;

public class BreakPointListCommand extends SimpleCommand {
	/**
	 * @param breakPoints PJSSourceRef values
	 */
	public BreakPointListCommand(String id, Hashtable breakPoints) {
		super(id);
		StringBuffer xml = new StringBuffer();
		// Follows Hashtable order, not the order set. Each entry looks like <BP file="a.html"
		// line="3"/>.
		for (Enumeration e = breakPoints.elements(); e.hasMoreElements();) {
			PJSSourceRef bp = (PJSSourceRef)e.nextElement();
			xml.append("<BP file=\"").append(escape(bp.getFilename())).append("\" line=\"").append(bp.getLineNum()).append("\"/>");
		}
		body = xml.toString();
	}
}
