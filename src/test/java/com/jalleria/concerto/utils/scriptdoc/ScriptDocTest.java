package com.jalleria.concerto.utils.scriptdoc;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class ScriptDocTest {

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void documentsCommentedFunctions() throws Exception {
		File root = Files.createTempDirectory("sd").toFile();
		File docs = new File(root.getParentFile(), root.getName() + "-docs");
		new File(root, "lib").mkdir();
		FileWriter w = new FileWriter(new File(root, "lib/util.js"));
		w.write("/**\n * Adds two numbers.\n * @param a the first\n */\nfunction add(a, b) { return a + b; }\n"
			+ "/** Greets. */\nfunction greet(name) { writeln(name); }\n");
		w.close();
		w = new FileWriter(new File(root, "plain.html"));
		w.write("<html></html>");
		w.close();
		ScriptDoc.main(new String[] {"-f", root.getPath(), "-d", docs.getPath()});
		String page = read(new File(docs, "lib_util_js.html"));
		assertTrue(page.indexOf("add(a, b)") > 0 && page.indexOf("Adds two numbers.") > 0 && page.indexOf("the first") > 0);
		assertTrue(page.indexOf("greet(name)") > 0);
		String index = read(new File(docs, ScriptDoc.INDEX_DOC));
		assertTrue(index.indexOf("lib_util_js.html#add") > 0 && index.indexOf("lib_util_js.html#greet") > 0);
		String functions = read(new File(docs, ScriptDoc.FUNCTIONS_DOC));
		assertTrue(functions.indexOf("/lib/util.js") > 0 && functions.indexOf("Greets.") > 0);
		String overview = read(new File(docs, ScriptDoc.OVERVIEW_DOC));
		assertTrue(overview.indexOf("<a href=\"lib_util_js.html\">util.js</a>") > 0);
		assertFalse(new File(docs, "plain_html.html").exists());
	}
}
