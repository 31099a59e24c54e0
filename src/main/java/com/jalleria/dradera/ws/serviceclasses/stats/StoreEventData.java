package com.jalleria.dradera.ws.serviceclasses.stats;

import com.jalleria.dradera.ws.connector.ServletAware;
import com.jalleria.dradera.ws.servlet.WebServicesServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The StoreStats service: keeps the <events> blocks a StatisticsGatherer sends in the file
 * events.xml of the directory the serving servlet's init-param stats_dir names (default: the context temp dir).
 */
public class StoreEventData implements ServletAware {

	/**
	 * Shared with RetrieveEventData so appends and reads of events.xml never overlap within this
	 * class loader.
	 */
	static final Object LOCK = new Object();

	private File dir;

	public StoreEventData() {
	}

	/**
	 * Appends the block as given; earlier blocks are never rewritten. Returns "OK", or throws when
	 * check rejects the block.
	 */
	public String store(String eventsXml) throws IOException {
		check(eventsXml);
		synchronized (LOCK) {
			File f = file();
			f.getParentFile().mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8");
			try {
				w.write(eventsXml);
			} finally {
				w.close();
			}
		}
		return "OK";
	}

	public void setServlet(WebServicesServlet servlet) {
		String d = servlet.getInitParameter("stats_dir");
		dir = d != null ? new File(d) : (File) servlet.getServletContext().getAttribute("javax.servlet.context.tempdir");
	}

	File file() {
		return new File(dir, "events.xml");
	}

	/**
	 * Each block is appended verbatim to one file that is later read as a sequence. An XML
	 * declaration or DOCTYPE inside it would make the whole file unparseable, so both are refused,
	 * as is any root other than <events>.
	 */
	private static void check(String xml) throws IOException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			String name = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement().getNodeName();
			if (!"events".equals(name) || xml.trim().startsWith("<?"))
				throw new IOException("not a single <events> block");
		} catch (ParserConfigurationException e) {
			throw new IOException(e.toString());
		} catch (SAXException e) {
			throw new IOException("malformed <events> block: " + e.getMessage());
		}
	}
}
