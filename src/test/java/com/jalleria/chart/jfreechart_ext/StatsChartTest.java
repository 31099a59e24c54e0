package com.jalleria.chart.jfreechart_ext;

import static org.junit.Assert.*;

import com.jalleria.dradera.statistics.StatisticsGathererInterface;
import com.jalleria.dradera.statistics.StatisticsGathererInterfaceFactory;
import com.jalleria.dradera.statistics.StatisticsServletConfigImpl;
import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType;
import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType;
import com.jalleria.dradera.ws.clients.stubs.fetcheventdata.FetchStatsService_Impl;
import com.jalleria.dradera.ws.servlet.WebServicesServlet;
import com.jalleria.concerto.servlet.script.ConcertoServlet;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.Stub;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Events given to a StatisticsGatherer reach StoreStats (WebServicesServlet with the shipped webservices.xml) and come back through FetchStats to the charts. */
public class StatsChartTest {
	/**
	 * The stored application key: the gatherer name, a dot, then the application_name property.
	 */
	static final String APP = "Acme Portal Framework Version 1.0.44 Beta.Acme Portal";
	static Server server;
	static String endPoint, from, to;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty choose a free port. It is read back after start and passed to the
		// gatherer and to every client.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler ctx = new ServletContextHandler();
		// This is a relative path, so the tests must run from the project root for the page
		// templates to be found.
		ctx.setResourceBase("src/main/webapp");
		ctx.addServlet(Pages.class, "/concerto/*");
		// Each run stores into a fresh temporary directory, so counts from earlier runs cannot
		// leak into the assertions.
		ctx.addServlet(WebServicesServlet.class, "/stats/*").setInitParameter("stats_dir", Files.createTempDirectory("stats").toString());
		server.setHandler(ctx);
		server.start();
		String port = "" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		endPoint = "http://127.0.0.1:" + port;
		final Properties p = new Properties();
		String[] kv = { "statistics_heartbeat", "1", "statistics_protocol", "http", "statistics_host", "127.0.0.1", "statistics_port", port, "statistics_enabled", "true",
			"application_name", "Acme Portal", "statistics_gatherer_class", "com.jalleria.dradera.statistics.StatisticsGatherer" };
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1]);
		// Every method of this proxy answers with the property named by its first argument, so
		// only one-argument lookups work.
		ServletConfig sc = (ServletConfig) Proxy.newProxyInstance(StatsChartTest.class.getClassLoader(), new Class[] { ServletConfig.class }, (o, m, a) -> p.get(a[0]));
		StatisticsGathererInterface g = StatisticsGathererInterfaceFactory.GetInstance(new StatisticsServletConfigImpl(sc)).getGatherer("Acme Portal Framework Version 1.0.44 Beta");
		// from is taken before init, so every event below falls inside [from, to].
		from = "" + System.currentTimeMillis();
		g.init();
		// Three ok logins and one failed login: the pie test expects 4 logins, 3 of them ok.
		for (int i = 0; i < 4; i++)
			g.acceptEvent("login", i < 3 ? "ok" : "failed");
		g.acceptEvent("page", "home");
		// The two timings 30 and 50 give ave 40, min 30, max 50 and count 2.
		g.acceptEvent("db", "q", 30);
		g.acceptEvent("db", "q", 50);
		// Events arrive asynchronously. This polls up to 50 times at 200 ms, about 10 s, until the
		// temporal data appears, and only then fixes to.
		for (int i = 0; i < 50 && !fetch("Temporal", from, "" + System.currentTimeMillis()).contains("db"); i++)
			Thread.sleep(200);
		to = "" + System.currentTimeMillis();
	}

	/** serves pages through the method the licence check guards */
	public static class Pages extends ConcertoServlet {
		protected void service(HttpServletRequest q, HttpServletResponse r) throws ServletException, IOException {
			serveRequest(q, r);
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static String fetch(String type, String from, String to) throws Exception {
		return new StatisticsRetriever().getEvents(endPoint, APP, type, from, to);
	}

	/**
	 * Points a generated stub at the embedded server instead of its default address.
	 */
	static Object port(Object p) {
		((Stub) p)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, endPoint + "/stats/FetchStats");
		return p;
	}

	@Test
	public void gathererEventsComeBackFromFetchStatsByTypeAndTime() throws Exception {
		String xml = fetch("Temporal", from, to);
		// The temporal fetch holds the db timings but not the login events, which are singular.
		assertTrue(xml, xml.contains("<event_class name=\"db\" type=\"temporal\"><event ave=\"40\" count=\"2\" max=\"50\" min=\"30\" name=\"q\"/>") && !xml.contains("login"));
		// Nothing was stored before from, so a range ending just before it returns the empty
		// <stats/>.
		assertEquals("<stats/>", fetch("Singular", "0", "" + (Long.parseLong(from) - 1)));
		FetchStatsService_Impl s = new FetchStatsService_Impl();
		assertEquals("<applications><application name=\"" + APP + "\"/></applications>",
			((ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPortType) port(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplicationsPort()))
				.comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetApplications());
		assertEquals("<event_types><event_type name=\"singular\"/><event_type name=\"temporal\"/></event_types>",
			((ComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPortType) port(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypesPort()))
				.comJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventTypes(APP));
	}

	@Test
	public void pieAndLineChartsFromFetchStats() throws Exception {
		ChartDem cd = new ChartDem();
		// An empty category vector charts every section. The line chart below is limited to login.
		cd.generateChart(endPoint, APP, "Singular", "Pie", new Vector(), from, to, "chartDem.xsp");
		assertPng(cd);
		assertTrue(cd.getImageMap(), cd.getImageMap().contains("section=login") && cd.getImageMap().contains("section=page"));
		Vector cats = new Vector();
		cats.add("login");
		cd = new ChartDem();
		cd.generateChart(endPoint, APP, "Singular", "Line", cats, from, to, "chartDem.xsp");
		assertPng(cd);
		assertTrue(cd.getImageMap(), cd.getImageMap().contains("section=login") && !cd.getImageMap().contains("section=page"));

		String xml = fetch("Singular", from, to);
		PieDataset pd = new PieDataStatsXMLReader().getPieDataset(xml, "Singular", new Vector());
		assertEquals(4.0, pd.getValue("login").doubleValue(), 0);
		// "Singular#login" selects the names inside the login class: 3 of the 4 logins are ok.
		assertEquals(3.0, new PieDataStatsXMLReader().getPieDataset(xml, "Singular#login", new Vector()).getValue("ok").doubleValue(), 0);
		// For Temporal#db#q the first dataset holds the average (40) and the second the count (2).
		Vector combo = new XYDataStatsXMLReader().getXYComboDatasets(fetch("Temporal", from, to), "Temporal#db#q", new Vector());
		assertEquals(40.0, ((XYDataset) combo.get(0)).getYValue(0, 0), 0);
		assertEquals(2.0, ((XYDataset) combo.get(1)).getYValue(0, 0), 0);
	}

	@Test
	public void unknownApplicationGivesEmptyChartWithError() {
		ChartDem cd = new ChartDem();
		// An unknown application yields no chart bytes, only this error text.
		cd.generateChart(endPoint, "nosuch", "Singular", "Pie", new Vector(), from, to, "chartDem.xsp");
		assertNull(cd.getByteChart());
		assertEquals("No data was found for the specified selection criteria", cd.getError());
	}

	@Test
	public void chartPageDrawsStoredStatistics() throws Exception {
		String q = endPoint + "/concerto/chart.html?chart=Pie&type=Singular&from=" + from + "&to=" + to + "&app=" + URLEncoder.encode(APP, "UTF-8");
		URLConnection c = new URL(q + "&png=1").openConnection();
		assertEquals("image/png", c.getContentType());
		byte[] png = c.getInputStream().readAllBytes();
		// A PNG file has "PNG" at bytes 1 to 3, and the IEND chunk type sits 8 bytes from the end,
		// followed by its 4-byte CRC.
		assertEquals("PNGIEND", new String(png, 1, 3, "ASCII") + new String(png, png.length - 8, 4, "ASCII"));
		String html = new String(new URL(q).openStream().readAllBytes(), "UTF-8");
		// The page embeds the image through the same query plus &png=1, with an image map named
		// mymap.
		assertTrue(html, html.contains("&png=1\" usemap=\"#mymap\"") && html.contains("section=login"));
	}

	static void assertPng(ChartDem cd) throws Exception {
		byte[] b = new byte[4];
		cd.getByteChart().getByteStream().read(b);
		assertEquals("PNG", new String(b, 1, 3, "ASCII"));
		assertEquals("", cd.getError());
	}

	@Test
	public void fetchStatsClientFindsSerializersForTheOtherPorts() throws Exception {
		FetchStatsService_Impl s = new FetchStatsService_Impl();
		// Only building each port is checked here; no service call is made.
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsPort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypeForDurationPort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsByTypePort());
		assertNotNull(s.getComJalleriaDraderaWsServiceclassesStatsRetrieveEventDataGetEventsForDurationPort());
	}
}
