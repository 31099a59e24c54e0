package com.jalleria.concerto.es.objectmodel;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job: ESCoreContext main parses a script file (or stdin), dumps the tree and runs it */
public class ESCoreContextTest {

	private String main(String script, boolean file) throws Exception {
		File f = File.createTempFile("script", ".js");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(script);
		w.close();
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		System.setIn(new ByteArrayInputStream(script.getBytes("UTF-8")));
		try {
			ESCoreContext.main(file ? new String[] {f.getPath()} : new String[0]);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return buf.toString("UTF-8");
	}

	@Test
	public void runsScriptFile() throws Exception {
		String out = main("function sq(n) { return n * n; }\n"
				+ "var a = new Array(); for (var i = 1; i <= 3; i++) a.push(sq(i));\n"
				+ "var d = new Date(2001, 1, 3);\n"
				+ "writeln(a.join('+') + ' ' + 'abc'.toUpperCase() + ' ' + d.getFullYear() + ' ' + Math.floor(7 / 2));\n", true);
		assertTrue(out, out.contains("FunctionDeclaration") && out.contains("Executing \n1+4+9 ABC 2001 3"));
	}

	@Test
	public void readsStdinAndReportsSyntaxError() throws Exception {
		String out = main("writeln('in ' + 6 * 7);", false);
		assertTrue(out, out.contains("standard input") && out.contains("Executing \nin 42"));
		out = main("var a = 1;\nvar b = (2 + ;\n", true);
		assertTrue(out, out.contains("Encountered \";\" at line 2, column 14.") && !out.contains("Executing"));
	}
}
