package com.lorrator;

import static org.junit.Assert.*;

import com.lorrator.stubs.FinancePages;
import com.lorrator.stubs.FundamentalsService;
import com.lorrator.stubs.QuotesService;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FinancialServletTest {
	/**
	 * Loopback only, port 0; the chosen port is read after start.
	 */
	Server server = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
	String base;

	@Before
	public void start() throws Exception {
		ServletContextHandler c = new ServletContextHandler();
		ServletHolder h = c.addServlet(FinancialServlet.class, "/lorrator/lorrator");
		c.addServlet(QuotesService.class, "/quotes");
		c.addServlet(FundamentalsService.class, "/fundamentals");
		c.addServlet(FinancePages.class, "/finance/*");
		server.setHandler(c);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// The stub URLs need the port, known only after start. They are set before the first
		// request reaches the servlet.
		h.setInitParameter("symbologyURL", base + "/finance/q?s=");
		h.setInitParameter("cikURL", base + "/finance/cik?company=");
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	String page(String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/lorrator/lorrator").openConnection();
		// Sending a body makes the request a POST carrying the form-encoded query.
		c.setDoOutput(true);
		c.getOutputStream().write(query.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		// "\\A" makes the whole response one token; an empty body would throw
		// NoSuchElementException.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void symbolShowsQuoteAndFundamentals() throws Exception {
		String p = page("symbol=SUNW");
		// The values come from the stub data files. -3.5 is the net margin -388 * 100 / 11185 =
		// -3.469, rounded half up to one decimal place.
		String[] shown = {"<b>Sun Microsystems Inc</b>", "<b>4150 Network Circle</b>", "<b>Santa Clara, CA 95054</b>",
			"<b>3571 Electronic Computers]</b>", "<b>94-2805249</b>", "CIK Number: </EM><b>0000709519</b>", "<b>Jul 1, 2005</b>",
			"Last</b>&nbsp;3:59pm", "<b>3.78</b>", "<b>0.05</b>", "<span>3.75</span>", "<span>3.81</span>", "<span>3.70</span>",
			"<span>3550000</span>", "<td>2004</td><td>11185</td><td>-388</td><td>-3.5</td>", "<td>-1.0</td>"};
		for (int i = 0; i < shown.length; i++)
			assertTrue(shown[i], p.contains(shown[i]));
	}

	@Test
	public void noSymbolShowsForm() throws Exception {
		String p = page("");
		// The form posts back to the absolute servlet URL built from base.
		assertTrue(p.contains("<FORM action=\"" + base + "/lorrator/lorrator\" method=\"post\">"));
		assertFalse(p.contains("Quote data"));
	}

	@Test
	public void unknownSymbolShowsNoDataOfTheSymbolBefore() throws Exception {
		// A known symbol is shown first, so that data kept between requests would show up in the
		// reply for NONE.
		page("symbol=SUNW");
		String p = page("symbol=NONE");
		assertFalse(p, p.contains("Sun Microsystems") || p.contains("Network Circle") || p.contains("<b>3.78</b>"));
	}
}
