package com.jalleria.concerto.utils;

import static org.junit.Assert.*;

import com.jalleria.concerto.es.compiler.PrintBasicWriterImpl;
import com.jalleria.concerto.xa.ScriptPages;
import com.jalleria.concerto.xa.XAContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.Test;

/** ConcertoCLP compiles a script tree to .obf pages that the servlet's cache serves. */
public class ConcertoCLPTest extends ScriptPages {

	String page(String name) throws Exception {
		StringWriter out = new StringWriter();
		XAContext c = context();
		c.setScriptPath("");
		c.setWriter(new PrintBasicWriterImpl(new PrintWriter(out)));
		cache.getRunInterface(name).run(c);
		return out.toString();
	}

	@Test
	public void compiledTreeRunsAsSource() throws Exception {
		file("p.html", "<p>a &amp; b</p><script runat=\"server\">for (var i = 0; i < 3; i++) write(i);</script>\n<i>end</i>");
		file("sub/q.js", "function f(o) { return o.s + ' <\"&\\'> ' + o.n * 2; }\nvar o = new Object(); o.s = 'x'; o.n = 21;\nvar r = new Array(f(o), 'e');\nwrite(r.join('|'));");
		file("sub/skip/s.js", "write(1);");
		String p = page("/p.html"), q = page("/sub/q.js");
		assertEquals("x <\"&'> 42|e", q);
		new ConcertoCLP(new String[] {"-s", root.getPath(), "-c", "-r", "-x", "sub/skip"}).doProcessing();
		assertFalse(new File(root, "sub/skip/s.obf").exists());
		assertEquals(p, page("/p.obf"));
		assertEquals(q, page("/sub/q.obf"));
	}

	@Test
	public void syntaxErrorExits4() throws Exception {
		file("bad.js", "var = ;");
		Process pr = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ConcertoCLP.class.getName(), "-s", root.getPath(), "-t", "bad.js", "-c").start();
		assertEquals(4, pr.waitFor());
		assertFalse(new File(root, "bad.obf").exists());
	}

	@Test
	public void backupsNotCompiled() throws Exception {
		file("a.js", "write(1);");
		file("a.js.bak", "write(2);");
		new ConcertoCLP(new String[] {"-s", root.getPath(), "-c"}).doProcessing();
		assertTrue(new File(root, "a.obf").exists());
		assertFalse(new File(root, "a.js.obf").exists());
	}
}
