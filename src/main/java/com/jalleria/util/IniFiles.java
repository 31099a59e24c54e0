package com.jalleria.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads and writes a Windows style ini file: [section] lines, each followed by
 * its key=value lines. Lines before the first section belong to a section "".
 */
public class IniFiles {
	private String path;
	private Vector sections = new Vector();

	public IniFiles(String path) {
		this.path = path;
	}

	public boolean loadIni() {
		Vector v = new Vector();
		// Section "" collects lines before the first header, so they survive a save.
		oberBegriff ob = new oberBegriff("");
		v.addElement(ob);
		try {
			BufferedReader r = new BufferedReader(new FileReader(path));
			String s;
			// Non-header lines, blanks and comments included, are kept untrimmed so saveIni writes
			// them back as read.
			while ((s = r.readLine()) != null) {
				String t = s.trim();
				// Detection and name use the trimmed line: "  [ Db ] " names section "Db".
				if (t.startsWith("[") && t.endsWith("]"))
					v.addElement(ob = new oberBegriff(t.substring(1, t.length() - 1).trim()));
				else
					ob.UB.addElement(s);
			}
			r.close();
		} catch (IOException e) {
			// Sections from an earlier successful load stay in place.
			return false;
		}
		sections = v;
		return true;
	}

	/**
	 * Returns the value of key in section, or "" if there is none.
	 */
	public String getValue(String section, String key) {
		for (Enumeration e = sections.elements(); e.hasMoreElements();) {
			oberBegriff ob = (oberBegriff)e.nextElement();
			// Section and key match ignoring case. With duplicates the first match wins. A line
			// whose '=' is at position 0 has no key.
			if (ob.Begriff.equalsIgnoreCase(section))
				for (Enumeration u = ob.UB.elements(); u.hasMoreElements();) {
					String s = (String)u.nextElement();
					int i = s.indexOf('=');
					// " Port = 4000 " gives "4000".
					if (i > 0 && s.substring(0, i).trim().equalsIgnoreCase(key))
						return s.substring(i + 1).trim();
				}
		}
		return "";
	}

	/**
	 * Returns the value of key in section as a number, or 0 if there is none.
	 */
	public int getIntValue(String section, String key) {
		try {
			// A missing key gives "", which does not parse, so it returns 0, the same as a
			// non-numeric value.
			return Integer.parseInt(getValue(section, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void saveIni() throws IOException {
		PrintWriter w = new PrintWriter(new FileWriter(path));
		for (Enumeration e = sections.elements(); e.hasMoreElements();) {
			oberBegriff ob = (oberBegriff)e.nextElement();
			// Section "" is written without a header, so its lines come first, as loaded.
			if (ob.Begriff.length() > 0)
				w.println("[" + ob.Begriff + "]");
			for (Enumeration u = ob.UB.elements(); u.hasMoreElements();)
				w.println(u.nextElement());
		}
		w.close();
	}
}
