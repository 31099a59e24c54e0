package com.jalleria.chart.jfreechart_ext;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.SimpleTimePeriod;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the statistics XML of FetchStats (<events> blocks, each holding <event_class type name> of
 * <event name count [ave min max]/>) into a pie dataset: the count of each category over all blocks.
 * The id Type gives one category per event class, Type#Class one per event of that class.
 */
public class PieDataStatsXMLReader {

	/**
	 * Categories seen by the last read, in first-seen order; each read assigns a new Vector, so
	 * one returned earlier is not changed.
	 */
	protected Vector categories = new Vector();

	/**
	 * Sums each category's count over all <events> blocks. Example: counts 3 and 5 in two blocks
	 * give a slice of 8.
	 */
	public PieDataset getPieDataset(String statsXml, String id, Vector cats)
		throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException {
		DefaultPieDataset ds = new DefaultPieDataset();
		categories = new Vector();
		Vector rows = rows(statsXml, id, cats);
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.elementAt(i);
			// Seeding the key with 0 makes getValue below return a number instead of null on the
			// first row.
			if (!categories.contains(r[0])) {
				categories.addElement(r[0]);
				ds.setValue((String) r[0], 0);
			}
			ds.setValue((String) r[0], ds.getValue((String) r[0]).doubleValue() + ((Double) r[2]).doubleValue());
		}
		return ds;
	}

	public Vector getCategoriesFoundInData() {
		return categories;
	}

	/**
	 * the rows {category, <events> block, count, ave} of the events matching id (Type[#Class[#Name]])
	 * and cats (all when empty), counts of one category summed per block
	 */
	static Vector rows(String statsXml, String id, Vector cats)
		throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException {
		// Only up to three parts are used: ids[0] matches type ignoring case, ids[1] and ids[2]
		// match names exactly.
		String[] ids = id.split("#");
		NodeList ecs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(statsXml))).getElementsByTagName("event_class");
		Vector rows = new Vector();
		Hashtable last = new Hashtable();
		for (int i = 0; i < ecs.getLength(); i++) {
			Element ec = (Element) ecs.item(i);
			if (!ec.getAttribute("type").equalsIgnoreCase(ids[0]) || ids.length > 1 && !ec.getAttribute("name").equals(ids[1]))
				continue;
			NodeList es = ec.getElementsByTagName("event");
			for (int j = 0; j < es.getLength(); j++) {
				Element e = (Element) es.item(j);
				// With Type alone, events are grouped by their class name; with a class given,
				// each event name is its own category.
				String cat = ids.length > 1 ? e.getAttribute("name") : ec.getAttribute("name");
				if (ids.length > 2 && !cat.equals(ids[2]) || cats.size() > 0 && !cats.contains(cat))
					continue;
				// getAttribute yields "" for a missing count, which Double.valueOf rejects with
				// NumberFormatException.
				Double count = Double.valueOf(e.getAttribute("count"));
				Object[] r = (Object[]) last.get(cat);
				// Merging only within the same <events> block, compared by identity, keeps one row
				// per category and block; ave stays that of the first event merged.
				if (r != null && r[1] == ec.getParentNode())
					r[2] = new Double(((Double) r[2]).doubleValue() + count.doubleValue());
				else {
					r = new Object[] {cat, ec.getParentNode(), count, e.getAttribute("ave")};
					last.put(cat, r);
					rows.addElement(r);
				}
			}
		}
		return rows;
	}

	/** the time an <events> block covers */
	static SimpleTimePeriod period(Object block) {
		Element b = (Element) block;
		// start and end are parsed as long millisecond times; a non-numeric attribute throws
		// NumberFormatException.
		return new SimpleTimePeriod(Long.parseLong(b.getAttribute("start")), Long.parseLong(b.getAttribute("end")));
	}
}
