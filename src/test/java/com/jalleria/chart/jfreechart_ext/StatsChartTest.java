package com.jalleria.chart.jfreechart_ext;

import static org.junit.Assert.*;

import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.FetchStatsService_Impl;
import com.jalleria.dradera.ws.serviceclasses.stats.RetrieveEventData;
import com.jalleria.dradera.ws.serviceclasses.stats.StoreEventData;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Vector;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatsChartTest {
	static final String APP = "Acme Portal Framework Version 1.0.44 Beta.Acme Portal";
	static RetrieveEventData fetch = new RetrieveEventData();

	@BeforeClass
	public static void store() throws Exception {
		System.setProperty(StoreEventData.DIR, Files.createTempDirectory("stats").toString());
		StoreEventData s = new StoreEventData();
		s.store("<events originator=\"" + APP + "\" start=\"1000\" end=\"2000\"><event_class type=\"singular\" name=\"login\">"
			+ "<event name=\"ok\" count=\"3\"/><event name=\"failed\" count=\"1\"/></event_class><event_class type=\"singular\" name=\"page\">"
			+ "<event name=\"home\" count=\"5\"/></event_class><event_class type=\"temporal\" name=\"db\"><event name=\"q\" count=\"2\" ave=\"40\" min=\"30\" max=\"50\"/></event_class></events>");
		s.store("<events originator=\"" + APP + "\" start=\"2000\" end=\"3000\"><event_class type=\"singular\" name=\"login\"><event name=\"ok\" count=\"2\"/></event_class></events>");
		s.store("<events originator=\"other\" start=\"1000\" end=\"2000\"><event_class type=\"singular\" name=\"x\"><event name=\"y\" count=\"9\"/></event_class></events>");
	}

	@Test
	public void storedEventsComeBackByAppTypeAndTime() throws Exception {
		assertEquals("<applications><application name=\"" + APP + "\"/><application name=\"other\"/></applications>", fetch.getApplications());
		assertEquals("<event_types><event_type name=\"singular\"/><event_type name=\"temporal\"/></event_types>", fetch.getEventTypes(APP));
		String xml = fetch.getEventsByTypeForDuration(APP, "temporal", 0, 5000);
		assertTrue(xml.contains("name=\"db\"") && !xml.contains("login") && !xml.contains("\"x\""));
		xml = fetch.getEventsForDuration(APP, 2500, 5000);
		assertTrue(xml.contains("start=\"2000\"") && !xml.contains("start=\"1000\""));
		assertEquals("<stats/>", fetch.getEventsByType("unknown", "singular"));
	}

	@Test
	public void pieAndLineChartsFromStoredEvents() throws Exception {
		String xml = fetch.getEventsByTypeForDuration(APP, "singular", 0, 5000);
		PieDataStatsXMLReader pie = new PieDataStatsXMLReader();
		PieDataset pd = pie.getPieDataset(xml, "Singular", new Vector());
		assertEquals(6.0, pd.getValue("login").doubleValue(), 0);
		assertEquals(5.0, pd.getValue("page").doubleValue(), 0);
		assertEquals(5.0, pie.getPieDataset(xml, "Singular#login", new Vector()).getValue("ok").doubleValue(), 0);
		ChartDem cd = new ChartDem();
		Method m = ChartDem.class.getDeclaredMethod("createPieChart", PieDataset.class, String.class, String.class);
		m.setAccessible(true);
		m.invoke(cd, pd, null, "chartDem.xsp");
		assertPng(cd);
		assertTrue(cd.getImageMap().contains("section=login") && cd.getImageMap().contains("section=page"));

		XYDataStatsXMLReader xy = new XYDataStatsXMLReader();
		Vector cats = new Vector();
		cats.add("login");
		XYDataset xd = xy.getXYDataset(xml, "Singular", cats);
		assertEquals(1, xd.getSeriesCount());
		assertEquals(4.0, xd.getYValue(0, 0), 0);
		assertEquals(2500.0, xd.getXValue(0, 1), 0);
		cd = new ChartDem();
		cd.createTimeSeriesChart(xd, xy.getCategoriesFoundInData(), null, "chartDem.xsp", new SimpleDateFormat("HH:mm"));
		assertPng(cd);
		assertTrue(cd.getImageMap().contains("section=login"));

		Vector combo = xy.getXYComboDatasets(fetch.getEventsByType(APP, "temporal"), "Temporal#db#q", new Vector());
		assertEquals(40.0, ((XYDataset) combo.get(0)).getYValue(0, 0), 0);
		assertEquals(2.0, ((XYDataset) combo.get(1)).getYValue(0, 0), 0);
	}

	static void assertPng(ChartDem cd) throws Exception {
		byte[] b = new byte[4];
		cd.getByteChart().getByteStream().read(b);
		assertEquals("PNG", new String(b, 1, 3, "ASCII"));
		assertEquals("", cd.getError());
	}

	@Test
	public void fetchStatsClientFindsSerializersForAllPorts() throws Exception {
		FetchStatsService_Impl s = new FetchStatsService_Impl();
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPort());
	}
}
