package com.jalleria.reality.rsc;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Describes a remote subroutine and holds its parameters. The format returned by
 * prepare has one entry per parameter, separated by AM: the name, VM and the
 * direction (0 in, 1 out, 2 in/out).
 */
public class RSCDescriptor {
	/**
	 * Stays -1 until prepare stores the server's reference.
	 */
	int reference = -1;
	int paramCount;
	String format;
	private String name;
	private Vector params = new Vector();

	public RSCDescriptor(String name) {
		this.name = name;
	}

	public Enumeration elements() {
		return params.elements();
	}

	/**
	 * Returns parameter i (from 1). When the subroutine was not described the
	 * parameters are made on demand, sent and fetched.
	 */
	public RSCParam get(int i) throws RSCException {
		// Before a format is known, asking for parameter i grows the list to i entries of
		// direction 2. Only i < 1 then fails. Once a format is set, only parsed parameters exist.
		while (format == null && params.size() < i)
			params.addElement(new RSCParam("", 2));
		if (i < 1 || i > params.size())
			throw new RSCException("Invalid parameter number: " + i);
		return (RSCParam)params.elementAt(i - 1);
	}

	public RSCParam get(String name) {
		for (Enumeration e = params.elements(); e.hasMoreElements();) {
			RSCParam p = (RSCParam)e.nextElement();
			if (p.getName().equals(name))
				return p;
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public int getNumParams() {
		return params.size();
	}

	/**
	 * Tokens past paramCount are ignored. Too few tokens, a token without VM or a non-numeric
	 * direction throw RSCException and leave the list partly filled.
	 */
	public void parseFormat() throws RSCException {
		StringTokenizer st = new StringTokenizer(format, RSCConnection.AM);
		params.removeAllElements();
		try {
			while (params.size() < paramCount) {
				String s = st.nextToken();
				int i = s.indexOf(RSCConnection.VM);
				params.addElement(new RSCParam(s.substring(0, i), Integer.parseInt(s.substring(i + 1))));
			}
		} catch (RuntimeException e) {
			throw new RSCException("Invalid format for " + name + ": " + format);
		}
	}
}
