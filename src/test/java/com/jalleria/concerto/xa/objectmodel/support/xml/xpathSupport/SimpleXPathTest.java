package com.jalleria.concerto.xa.objectmodel.support.xml.xpathSupport;

import static org.junit.Assert.*;

import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class SimpleXPathTest {

	/**
	 * Ids 1, 2 and 4 are children of r and 3 is under b. Only 2 and 3 carry n, with values 5 and
	 * 10.
	 */
	static final String XML = "<r><a id='1' t='x'/><a id='2' t='y' n='5'/><b><a id='3' n='10'/></b><a id='4'/></r>";

	/** ids of the elements the path matches, in document order */
	static String match(String xpath) throws Exception {
		final SimpleXPathStateMachine m = SimpleXPathStateMachine.Parse(xpath);
		final int[] n = {0};
		m.addEventListener(new XPathEventInterface() {
			public void matchFound() { n[0]++; }
			public void startMatch() {}
			public void endOfMatchFound() {}
			public void endOfStartMatch() {}
		});
		final StringBuffer ids = new StringBuffer();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(XML)), new DefaultHandler() {
			public void startDocument() { m.startDocument(); }
			public void endDocument() { m.endDocument(); }
			public void startElement(String u, String l, String q, Attributes a) {
				// An id counts only if matchFound fired while this very element started.
				int before = n[0];
				m.startElement(q, a);
				if (n[0] > before) ids.append(a.getValue("id"));
			}
			public void endElement(String u, String l, String q) { m.endElement(q); }
		});
		return ids.toString();
	}

	@Test
	public void pathsAndPredicates() throws Exception {
		assertEquals("124", match("/r/a"));
		// A relative path matches at any depth. [3] counts only a siblings, so it picks id 4.
		// Elements without n fail every comparison, != included. -10 < -6 leaves only id 3.
		assertEquals("1234", match("a"));
		assertEquals("2", match("a[@t='y']"));
		assertEquals("3", match("/r/b/*[@n]"));
		assertEquals("4", match("/r/a[3]"));
		assertEquals("", match("/b/a"));
		assertEquals("2", match("a[@n > 4 and @n <= 5]"));
		assertEquals("13", match("a[@n >= 10 or @t = \"x\"]"));
		assertEquals("3", match("a[@n != 5]"));
		assertEquals("3", match("a[-@n < -6]"));
	}

	@Test
	public void badPaths() {
		// In order: an unclosed predicate, an axis, arithmetic beyond unary minus, an element test
		// in a predicate, and a stray bracket.
		String[] bad = {"a[@t='x'", "child::a", "a[@n + 1 = 6]", "a[b]", "a]"};
		for (int i = 0; i < bad.length; i++) {
			try {
				SimpleXPathStateMachine.Parse(bad[i]);
				fail(bad[i]);
			} catch (XPathParseException e) {
			}
		}
	}
}
