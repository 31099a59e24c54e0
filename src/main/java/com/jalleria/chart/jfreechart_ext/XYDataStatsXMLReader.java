package com.jalleria.chart.jfreechart_ext;

import java.util.Vector;

import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;

/**
 * Reads the statistics XML of FetchStats (see PieDataStatsXMLReader) into time datasets: one series
 * per category, one value per <events> block over the time the block covers.
 */
public class XYDataStatsXMLReader {

	/**
	 * Categories in the order their series were added, so indexOf gives the series index.
	 */
	protected Vector categories = new Vector();

	/** the counts over time; an IntervalXYDataset */
	public XYDataset getXYDataset(String statsXml, String id, Vector cats)
		throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException {
		TimePeriodValuesCollection ds = new TimePeriodValuesCollection();
		categories = new Vector();
		Vector rows = PieDataStatsXMLReader.rows(statsXml, id, cats);
		// The first cats.size() passes only add series, so requested categories come first, in
		// cats' order, and get a series even when the data has none.
		for (int i = 0; i < cats.size() + rows.size(); i++) {
			Object[] r = i < cats.size() ? new Object[] {cats.elementAt(i)} : (Object[]) rows.elementAt(i - cats.size());
			if (!categories.contains(r[0])) {
				categories.addElement(r[0]);
				ds.addSeries(new TimePeriodValues((String) r[0]));
			}
			// Entries made from cats have one element and add no value.
			if (r.length > 1)
				ds.getSeries(categories.indexOf(r[0])).add(PieDataStatsXMLReader.period(r[1]), (Double) r[2]);
		}
		return ds;
	}

	/** for the event of id Type#Class#Name: [0] its average duration over time, [1] its count over time */
	public Vector getXYComboDatasets(String statsXml, String id, Vector cats)
		throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException {
		// id must have three #-separated parts, else this throws ArrayIndexOutOfBoundsException;
		// both series are named after the event name.
		String name = id.split("#")[2];
		TimePeriodValues ave = new TimePeriodValues(name), count = new TimePeriodValues(name);
		Vector rows = PieDataStatsXMLReader.rows(statsXml, id, cats);
		categories = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.elementAt(i);
			if (!categories.contains(r[0]))
				categories.addElement(r[0]);
			count.add(PieDataStatsXMLReader.period(r[1]), (Double) r[2]);
			// ave is "" when the event has no ave attribute; such blocks still count but add no
			// average point.
			if (!"".equals(r[3]))
				ave.add(PieDataStatsXMLReader.period(r[1]), Double.valueOf((String) r[3]));
		}
		Vector v = new Vector();
		v.addElement(new TimePeriodValuesCollection(ave));
		v.addElement(new TimePeriodValuesCollection(count));
		return v;
	}

	public Vector getCategoriesFoundInData() {
		return categories;
	}
}
