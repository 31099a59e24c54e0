package com.jalleria.dradera.ws.servlet;

import static org.junit.Assert.assertTrue;

import com.jalleria.dradera.ws.connector.reality.RealityConnector;
import com.jalleria.stubs.reality.RealityServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import stubs.dradera.BusServer;

/** WebServicesServlet in Jetty, serving the class Echo through the Java connector, and the Reality and DRADERA stand-ins (webservices-test.xml). */
public class WebServicesServletTest {
	/**
	 * Public methods of Echo are the operations of the Test service. The WSDL names each part by
	 * type and position, as in strArr_3 and retStr_0.
	 */
	public static class Echo {
		public String join(String s, long n, boolean b, String[] a) {
			return s + n + b + Arrays.asList(a);
		}

		public long sum(long[] a) {
			long t = 0;
			for (int i = 0; i < a.length; i++) t += a[i];
			return t;
		}

		public Document doc(Document d) {
			return d;
		}

		public String fail(String s) {
			throw new IllegalStateException(s);
		}
	}

	static Server server;
	static String url;
	static RealityServer reality;
	static BusServer bus;

	@BeforeClass
	public static void start() throws Exception {
		reality = new RealityServer(0);
		bus = new BusServer(0);
		bus.start();
		File dir = Files.createTempDirectory("ws").toFile();
		// The servers take free ports, so the config is copied with its port placeholders filled
		// in.
		Files.write(new File(dir, "webservices-test.xml").toPath(), new String(Files.readAllBytes(Paths.get("src/test/resources/webservices-test.xml")), "UTF-8")
			.replace("REALITY_PORT", "" + reality.getPort()).replace("BUS_PORT", "" + bus.getPort()).getBytes("UTF-8"));
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler ctx = new ServletContextHandler();
		// The servlet's "config" path resolves against this folder.
		ctx.setResourceBase(dir.getPath());
		ctx.addServlet(WebServicesServlet.class, "/ws/*").setInitParameter("config", "/webservices-test.xml");
		server.setHandler(ctx);
		server.start();
		// The server was bound to port 0, so the real port is read once it runs.
		url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ws/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		reality.close();
		bus.close();
	}

	/**
	 * A null body fetches the WSDL by GET, and a body is posted as a SOAP request. Faults come
	 * back with an error status, so error bodies are read too. "\\A" reads the whole stream as one
	 * token.
	 */
	static String http(String svc, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url + svc + (body == null ? "?wsdl" : "")).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static String call(String fn, String params) throws Exception {
		return call("Test", fn, params);
	}

	static String call(String svc, String fn, String params) throws Exception {
		// The operation element is in namespace urn:t, and its parameters are unqualified.
		return http(svc, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><t:" + fn + " xmlns:t='urn:t'>" + params + "</t:" + fn + "></s:Body></s:Envelope>");
	}

	@Test
	public void wsdlNamesOperationsTypesAndBothStylesPorts() throws Exception {
		String w = http("Test", null);
		assertTrue(w, w.contains("<wsdl:operation name=\"join\">") && w.contains("<wsdl:operation name=\"sum\">"));
		assertTrue(w, w.contains("<element name=\"joinResponse\">") && w.contains("name=\"strArr_3\"") && w.contains("type=\"xsd-nis:sumLongArr_0\""));
		assertTrue(w, w.contains("<wsdl:port name=\"TestPort\" binding=\"tns:TestSoapBinding\">") && w.contains("<wsdl:port name=\"TestRpcPort\" binding=\"tns:TestRpcSoapBinding\">"));
	}

	@Test
	public void javaFunctionsReturnTheirResults() throws Exception {
		// 7 and true come back inside the string, and the array as [x, y].
		String r = call("join", "<text>a</text><long_1>7</long_1><boolean_2>true</boolean_2><strArr_3><strArr_3_el>x</strArr_3_el><strArr_3_el>y</strArr_3_el></strArr_3>");
		assertTrue(r, r.contains("<ns0:joinResponse xmlns:ns0=\"urn:t\"><retStr_0 xsi:type=\"xsd:string\">a7true[x, y]</retStr_0>"));
		r = call("sum", "<longArr_0><longArr_0_el>2</longArr_0_el><longArr_0_el>3</longArr_0_el></longArr_0>");
		assertTrue(r, r.contains(">5</retLong_0>"));
		r = call("doc", "<doc_0><a>1<b/></a></doc_0>");
		assertTrue(r, r.contains("<retDoc_0><a>1<b/></a></retDoc_0>"));
	}

	@Test
	public void faults() throws Exception {
		// An unknown function and a value that is not a long give Client faults. A method that
		// throws gives a Server fault carrying the exception and its message.
		String r = call("nosuch", "");
		assertTrue(r, r.contains(":Client</faultcode>") && r.contains("no function nosuch"));
		r = call("sum", "<longArr_0><longArr_0_el>x</longArr_0_el></longArr_0>");
		assertTrue(r, r.contains(":Client</faultcode>"));
		r = call("fail", "<str_0>broken</str_0>");
		assertTrue(r, r.contains(":Server</faultcode>") && r.contains("IllegalStateException: broken"));
	}

	@Test
	public void realityAndDraderaFunctionsThroughTheirStandIns() throws Exception {
		// ADD writes 2 + 40 = 42 into B.
		String r = call("Reality", "ADD", "<A>2</A><B>40</B>");
		assertTrue(r, r.contains("<B xsi:type=\"xsd:string\">42</B>"));
		String w = http("Dradera", null);
		// N is a nillable array of at most 20 elements.
		assertTrue(w, w.contains("<wsdl:operation name=\"UPPER\">") && w.contains("<wsdl:operation name=\"FAIL\">")
			&& w.contains("<element name=\"SUM\"><complexType><sequence><element name=\"N\" nillable=\"true\"><complexType><sequence><element maxOccurs=\"20\" minOccurs=\"0\" name=\"N_EL\"")
			&& w.contains("<element name=\"SUMResponse\"><complexType><sequence><element name=\"TOTAL\""));
		// 1 + 2.5 = 3.5, and each report line names a parameter and its value.
		r = call("Dradera", "SUM", "<N><N_EL>1</N_EL><N_EL>2.5</N_EL></N>");
		assertTrue(r, r.contains(">3.5</TOTAL><reports><report><report_el>N=1</report_el><report_el>N=2.5</report_el><report_el>TOTAL=3.5</report_el></report></reports>"));
	}

	@Test
	public void realityConnectorMainListsTheStandInsSubroutines() throws Exception {
		// RealityConnector.main takes only a host, so the server must be on port 1203. System.out
		// is swapped to catch the list and restored even on failure.
		RealityServer s = new RealityServer(1203);
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			RealityConnector.main(new String[] { "127.0.0.1" });
		} finally {
			System.setOut(out);
			s.close();
		}
		// Whitespace is collapsed so only the order of the names counts.
		assertTrue(b.toString(), b.toString().replaceAll("\\s+", " ").contains(" ECHO UPPER ADD WEBLIST "));
	}

	@Test
	public void booleanOneIsTrue() throws Exception {
		// "1" reads as true, and an empty strArr_3 as an empty array.
		String r = call("join", "<text>a</text><long_1>7</long_1><boolean_2>1</boolean_2><strArr_3/>");
		assertTrue(r, r.contains(">a7true[]</retStr_0>"));
	}
}
