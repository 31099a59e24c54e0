package com.jalleria.dradera.ws.serviceclasses.stats;

import com.jalleria.dradera.ws.connector.ServletAware;
import com.jalleria.dradera.ws.servlet.WebServicesServlet;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The FetchStats service: answers from what StoreEventData kept. Events come back as
 * <stats> holding the matching <events> blocks with their matching <event_class> elements.
 * app is the originator of the blocks; a block is within start..end (ms) when its time overlaps it.
 */
public class RetrieveEventData implements ServletAware {
	/**
	 * The store supplies only the file location and the lock; this service reads events.xml and
	 * never writes it.
	 */
	private StoreEventData store = new StoreEventData();

	public RetrieveEventData() {
	}

	/**
	 * Without this call the store's directory stays null, and events.xml is then resolved relative
	 * to the working directory.
	 */
	public void setServlet(WebServicesServlet servlet) {
		store.setServlet(servlet);
	}

	/** <applications><application name=".."/>..</applications> */
	public String getApplications() throws Exception {
		return list(null, "originator", "applications", "application");
	}

	/** <event_types><event_type name="singular|temporal"/>..</event_types> of app */
	public String getEventTypes(String app) throws Exception {
		return list(app, "type", "event_types", "event_type");
	}

	/** the temporal events of app when temporal, else its singular events */
	public String getEvents(String app, boolean temporal) throws Exception {
		return getEventsByType(app, temporal ? "temporal" : "singular");
	}

	public String getEventsByType(String app, String type) throws Exception {
		// The full long range makes the time test always pass, so only app and type filter the
		// blocks.
		return select(app, type, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	public String getEventsForDuration(String app, long start, long end) throws Exception {
		return select(app, null, start, end);
	}

	public String getEventsByTypeForDuration(String app, String type, long start, long end) throws Exception {
		return select(app, type, start, end);
	}

	/**
	 * Drops blocks of another originator and blocks left with no child nodes once event classes of
	 * other types are removed; a null type keeps every class. Also drops blocks whose start..end
	 * misses start..end. Overlap is inclusive: a block 100..200 is kept for 200..300 and dropped
	 * for 201..300. A block that passes the first two tests but lacks a start or end attribute
	 * makes parseLong throw.
	 */
	private String select(String app, String type, long start, long end) throws Exception {
		Document d = load();
		Element root = d.getDocumentElement();
		NodeList bs = root.getElementsByTagName("events");
		// getElementsByTagName lists are live, so removing nodes while walking backwards keeps the
		// remaining indices valid.
		for (int i = bs.getLength() - 1; i >= 0; i--) {
			Element b = (Element) bs.item(i);
			NodeList ecs = b.getElementsByTagName("event_class");
			for (int j = ecs.getLength() - 1; j >= 0; j--)
				if (type != null && !type.equals(((Element) ecs.item(j)).getAttribute("type")))
					b.removeChild(ecs.item(j));
			if (!b.getAttribute("originator").equals(app) || !b.hasChildNodes()
				|| Long.parseLong(b.getAttribute("end")) < start || Long.parseLong(b.getAttribute("start")) > end)
				root.removeChild(b);
		}
		return write(d);
	}

	/**
	 * Lists each distinct value of attr once, in document order. With a null app it reads every
	 * <events> block, else the <event_class> elements inside blocks from app. Blocks from A, B, A
	 * give A, then B.
	 */
	private String list(String app, String attr, String rootName, String itemName) throws Exception {
		Document d = load();
		NodeList ns = d.getElementsByTagName(app == null ? "events" : "event_class");
		Element root = d.createElement(rootName);
		Vector seen = new Vector();
		for (int i = 0; i < ns.getLength(); i++) {
			String v = ((Element) ns.item(i)).getAttribute(attr);
			if ((app == null || app.equals(((Element) ns.item(i).getParentNode()).getAttribute("originator"))) && !seen.contains(v)) {
				seen.addElement(v);
				((Element) root.appendChild(d.createElement(itemName))).setAttribute("name", v);
			}
		}
		// The new root replaces <stats>, so only the list is written; with no file the list is
		// empty.
		d.replaceChild(root, d.getDocumentElement());
		return write(d);
	}

	/**
	 * The file holds <events> blocks one after another with no common root, so they are wrapped in
	 * <stats>; a missing file gives an empty <stats/>.
	 */
	private Document load() throws Exception {
		String s = "";
		// Shares the store's lock so a block being appended is never read half written.
		synchronized (StoreEventData.LOCK) {
			File f = store.file();
			if (f.exists())
				s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		}
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<stats>" + s + "</stats>")));
	}

	private String write(Document d) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// The result is a plain string that starts at the root element.
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(d), new StreamResult(w));
		return w.toString();
	}
}
