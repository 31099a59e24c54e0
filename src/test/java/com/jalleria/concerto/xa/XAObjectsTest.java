package com.jalleria.concerto.xa;

import static org.junit.Assert.*;

import com.jalleria.concerto.xa.objectmodel.project.ProjectObject;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;
import org.junit.Test;

/** Host object jobs: scripts run as the servlet runs pages, in a FragContext on a document root. */
public class XAObjectsTest extends ScriptPages {

	@Test
	public void files() throws Exception {
		file("d/a.txt", "abc");
		file("b.bin", "\u0001\u0002");
		file("p.properties", "a = 1\n");
		assertEquals("true,3,1,/d/a.txt,true,true,2", run(context(),
				"var f = new File('d/a.txt'); var l = new File('d').list();"
				+ "write(f.exists() + ',' + f.length() + ',' + l.length + ',' + l[0].getPath() + ',' + new File('d/e').mkdirs() + ',');"
				+ "var b = new BinaryFile('b.bin'); write(b.exists() + ',' + b.length());"));
		assertEquals("hello|1", run(context(),
				"var w = new FileWriter('d/o.txt', 'w'); w.writeln('hello'); w.close();"
				+ "var r = new FileReader('d/o.txt'); write(r.readln() + '|'); r.close();"
				+ "var p = new Properties('p.properties'); p.read(); write(p.a); p.b = 'x'; p.write();"));
		assertTrue(read("p.properties").contains("b=x"));
	}

	@Test
	public void tokensFragmentsLibrary() throws Exception {
		file("t.properties", "a=base\nb=base\nc=base");
		file("t_fr.properties", "b=fr");
		file("t_fr_CA.properties", "c=ca");
		file("frag.js", "function frag(x) { this.x = x; this.twice = twice; } function twice() { return this.x * 2; }");
		file("hello_fr.js", "function hello() { this.s = 'bonjour'; }");
		file("lib.js", "function lib(s) { this.n = s; this.next = next; } function next() { return (library == this) + ':' + ++this.n; }");
		XAContext c = context();
		c.setLocale(Locale.FRENCH);
		assertEquals("basefrca basefrbase 42 bonjour true:11,true:12,true", run(c,
				"var t = new InternationalTokens('t.properties', 'fr', 'CA'); var u = new InternationalTokens('t.properties'); u.read();"
				+ "write(t.a + t.b + t.c + ' ' + u.a + u.b + u.c + ' ' + new Fragment('frag.js', 21).twice() + ' ');"
				+ "write(new InternationalFragment('hello.js').s + ' ');"
				+ "var l = new Library('lib.js', 10); var m = new Library('lib.js', 99); write(l.next() + ',' + m.next() + ',' + (l == m));"));
	}

	@Test
	public void objectFileAndProjectLocking() throws Exception {
		XAContext c = context();
		c.put("project", ProjectObject.GetProject("shop", c));
		assertEquals("true,true,", run(c,
				"var o = new ObjectFile('o.xml'); o.name = 'x'; o.n = 2; o.write(); write(o.lock() + ',' + project.lock() + ',');"));
		XAContext d = context();
		d.put("project", ProjectObject.GetProject("shop", d));
		assertEquals("false,2", run(d, "write(project.lock(50) + ',' + new ObjectFile('o.xml').n);"));
		((ProjectObject) c.get("project")).unlock(c);
		assertEquals("true", run(d, "write(project.lock(50));"));
		d.reset();
		assertEquals("true", run(c, "write(new ObjectFile('o.xml').lock(50));"));
	}

	@Test
	public void xml() throws Exception {
		file("doc.xml", "<r><a id='1' t='x'>one</a><a id='2' t='y'>two</a></r>");
		file("t.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'><fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'><fo:layout-master-set>"
				+ "<fo:simple-page-master master-name='p'><fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
				+ "<fo:page-sequence master-reference='p'><fo:flow flow-name='xsl-region-body'>"
				+ "<fo:block><xsl:value-of select='/r/a[2]'/></fo:block></fo:flow></fo:page-sequence></fo:root></xsl:template></xsl:stylesheet>");
		file("h.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
				+ "<xsl:template match='/'><xsl:value-of select='/r/a[@t=\"x\"]'/></xsl:template></xsl:stylesheet>");
		XAContext c = context();
		String out = run(c, "var p = new XMLParser(); var seen = '';"
				+ "function h(n) { seen += n + n.getAttributes().id; } p.addHandler(\"/r/a[@t='y']\", h); p.parseFile('doc.xml');"
				+ "var o = new Object(); o.b = 'x<'; write(seen + ' ' + p.domParseFile('doc.xml').getDocumentElement().getTagName()"
				+ " + ' ' + new XMLWriter().toString(o, 'a') + new XMLTemplate('h.xsl').newTransform().transformFile('doc.xml'));"
				+ "var pdf = new XMLTemplate('t.xsl').newTransform().transformFile('doc.xml', 'FOP', 'pdf'); write(' ' + (pdf.length > 0));");
		assertEquals("two2 r <a>\n  <b>x&lt;</b>\n</a>\none true", out);
		InputStream is = ((ByteOutputInterface) c.get("pdf")).getByteStream();
		byte[] head = new byte[4];
		is.read(head);
		assertEquals("%PDF", new String(head, "ISO-8859-1"));
		file("m.xsl", "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
				+ "<xsl:template match='/'><xsl:message>note</xsl:message>ok</xsl:template></xsl:stylesheet>");
		assertEquals("ok", run(context(), "write(new XMLTemplate('m.xsl').newTransform().transformFile('doc.xml'));"));
	}

	@Test
	public void realityFromArray() throws Exception {
		assertEquals("a\u00fe\u00feb\u00fec\u00fdd", run(context(),
				"write(Reality.fromArray(new Array('a', new Array(), 'b', new Array('c', 'd'))));"));
	}
}
