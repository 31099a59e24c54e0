package com.jalleria.chart.jfreechart_ext;

import java.util.Vector;

import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;

/**
 *
 * Creates data sets, for different types of chart, to JFreeChart
 */
public class ChartDataProvider2 {

	private String wsEndpoint;
	//categories found while generating a data set
	private Vector categoriesFoundInData;
	public String debug = "";

	/**
	 * creates a chart data provider
	 */
	public ChartDataProvider2(String endPoint) {
		wsEndpoint = endPoint;

		// Starts empty so getCategoriesFoundInData returns a non-null Vector before any data set
		// is generated.
		categoriesFoundInData = new Vector();
	}

	/**
	 * method that will generate the data for pie chart
	 */
	public PieDataset generatePieDataSet(String endPoint, String applicationName, String id, Vector cats, String from, String to)
		throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException,
		javax.xml.rpc.ServiceException, java.rmi.RemoteException {

		PieDataset dataset = null;

		//retrieve the stats
		StatisticsRetriever sr = new StatisticsRetriever();
		//extract event id

		String[] idSplit = id.split("#");
		// Only the text before the first '#' is sent to the retriever as the event id, while the
		// reader still gets the full id; "ev1#a" fetches "ev1". An id made only of '#' splits to
		// an empty array and throws here.
		String statsXml = sr.getEvents(endPoint,applicationName,idSplit[0], from, to);
		// Only this method copies the retriever's debug text; the xy and combo methods leave debug
		// unchanged.
		debug = sr.debug;

		//process the stats
		PieDataStatsXMLReader pieReader = new PieDataStatsXMLReader();
		dataset = pieReader.getPieDataset(statsXml, id, cats);
		categoriesFoundInData = pieReader.getCategoriesFoundInData();
		return dataset;
	}

	/**
	 * method that will generate the data for xy chart
	 */
	public XYDataset generateXYDataSet(String endPoint, String applicationName, String id, Vector cats, String from, String to)
		throws javax.xml.rpc.ServiceException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException,
		java.io.IOException {

		XYDataset dataset = null;
		//retrieve the stats
		StatisticsRetriever sr = new StatisticsRetriever();
		//extract event id
		String[] idSplit = id.split("#");
		String statsXml = sr.getEvents(endPoint ,applicationName ,idSplit[0], from, to);

		//process the stats
		XYDataStatsXMLReader xyReader = new XYDataStatsXMLReader();
		dataset = xyReader.getXYDataset(statsXml, id, cats);
		categoriesFoundInData = xyReader.getCategoriesFoundInData();
		return dataset;
	}

	/**
	 * method that will generate the data for xy combo chart
	 */
	public Vector generateComboDataSet(
		String endPoint, String applicationName, String id, Vector cats, String from, String to)
		throws javax.xml.rpc.ServiceException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException,
		java.io.IOException {

		Vector results = null;
		//retrieve the stats
		StatisticsRetriever sr = new StatisticsRetriever();
		//extract event id

		String[] idSplit = id.split("#");
		String statsXml = sr.getEvents(endPoint, applicationName, idSplit[0], from, to);

		//process the stats
		XYDataStatsXMLReader xyReader = new XYDataStatsXMLReader();
		// Unlike the pie and xy methods, this keeps categoriesFoundInData from the previous call.
		results = xyReader.getXYComboDatasets(statsXml, id, cats);
		return results;
	}

	/**
	 * returns the categories found while generating the last pie or xy data set
	 */
	public Vector getCategoriesFoundInData()
	{
		// Returns the field itself, so callers share the Vector this object holds.
		return categoriesFoundInData;
	}


}
