package com.jalleria.concerto.servlet.script;

import static org.junit.Assert.*;

import com.dradera.utils.general.CgiQuery;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The script server in Jetty; Guarded serves through the method the licence check guards. */
public class ConcertoServletTest {

	public static class Guarded extends ConcertoServlet {
		protected void service(HttpServletRequest q, HttpServletResponse r) throws ServletException, IOException {
			serveRequest(q, r);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Server server;
	String base;
	HttpURLConnection con;
	ServletHolder h;

	void start(Class servlet, String... params) throws Exception {
		server = new Server();
		ServerConnector sc = new ServerConnector(server);
		sc.setHost("127.0.0.1");
		server.addConnector(sc);
		ServletContextHandler c = new ServletContextHandler(ServletContextHandler.SESSIONS);
		c.setContextPath("/ctx");
		c.setResourceBase(tmp.getRoot().getPath());
		h = c.addServlet(servlet, "/concerto/*");
		h.setInitParameter("access_log", new File(tmp.getRoot(), "access.log").getPath());
		h.setInitParameter("file_upload_temp_dir", tmp.newFolder("up").getPath());
		for (int i = 0; i < params.length; i += 2)
			h.setInitParameter(params[i], params[i + 1]);
		c.addServlet(DefaultServlet.class, "/");
		server.setHandler(c);
		server.start();
		base = "http://127.0.0.1:" + sc.getLocalPort() + "/ctx";
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	void file(String name, String text) throws Exception {
		Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes("UTF-8"));
	}

	String get(String path, String type, String body) throws Exception {
		con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Cookie", "k=cv");
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", type);
			con.getOutputStream().write(body.getBytes("UTF-8"));
		}
		InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	@Test
	public void pagesRequestsAndAccessLog() throws Exception {
		start(Guarded.class);
		Files.copy(Paths.get("src/main/webapp/hello.html"), new File(tmp.getRoot(), "hello.html").toPath());
		file("p.html", "<b><script runat=\"server\">response.cookies.c = 'v'; response.x = 'X-Test: 1';"
			+ "write(request.a + '|' + request.b + '|' + request.queryString + '|' + request.cookies.k + '|' + request.contextPath);</script></b>");
		file("up.html", "<script runat=\"server\">write(request.t + '|' + request.f.clientFilePath + '|' + request.f.size);</script>");
		assertTrue(get("/concerto/hello.html?name=World", null, null).contains("<p>Hello World from 127.0.0.1:"));
		assertEquals("<b>1|2|a=1&b=2|cv|/ctx</b>", get("/concerto/p.html?a=1&b=2", null, null).trim());
		assertEquals("1", con.getHeaderField("X-Test"));
		assertTrue(con.getHeaderField("Set-Cookie").startsWith("c=v"));
		assertTrue(get("/concerto/p.html", "application/x-www-form-urlencoded", "a=3&b=x+y").startsWith("<b>3|x y|"));
		assertTrue(get("/concerto/p.html", "application/x-www-form-urlencoded; charset=UTF-8", "a=3&b=x+y").startsWith("<b>3|x y|"));
		assertEquals("one|a.txt|5", get("/concerto/up.html", "multipart/form-data; boundary=zz", "--zz\r\n"
			+ "Content-Disposition: form-data; name=\"t\"\r\n\r\none\r\n--zz\r\nContent-Disposition: form-data; name=\"f\"; filename=\"a.txt\"\r\n"
			+ "Content-Type: text/plain\r\n\r\nhello\r\n--zz--\r\n").trim());
		file("m.html", "<script runat=\"server\">write(servlet.context.getMimeType('a.txt'));</script>");
		assertEquals("text/plain", get("/concerto/m.html", null, null).trim());
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < 4087; i++)
			line.append('x');
		file("long.html", line + "<script runat=\"server\">write('!');</script>");
		assertEquals(line + "!", get("/concerto/long.html", null, null));
		stop();
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "access.log").toPath()), "UTF-8");
		assertTrue(log, log.matches("(?s)" + CgiQuery.encodeString("/ctx/concerto/hello.html") + " (\\d+) \\d+ \\d+\n.*"));
	}

	@Test
	public void redirectForwardExitAndErrorPages() throws Exception {
		start(Guarded.class);
		file("index.html", "<script runat=\"server\">write('a'); exit(); write('b');</script>");
		file("s.txt", "static");
		file("f.html", "<script runat=\"server\">write('lost'); forward('/s.txt');</script>");
		file("r.html", "<script runat=\"server\">redirect('/concerto/', true);</script>");
		file("bad.html", "<script runat=\"server\">write(;</script>");
		file("t.html", "<script runat=\"server\">nothing();</script>");
		assertEquals("a", get("/concerto/", null, null).trim());
		assertEquals("static", get("/concerto/f.html", null, null));
		get("/concerto/r.html", null, null);
		assertEquals(302, con.getResponseCode());
		assertTrue(con.getHeaderField("Location").endsWith("/ctx/concerto/"));
		assertTrue(get("/concerto/none.html", null, null).contains("Requested page was not found"));
		String bad = get("/concerto/bad.html", null, null);
		assertTrue(bad, bad.contains("An error has occured loading a page.") && bad.contains("Requested uri : /ctx/concerto/bad.html</p>"));
		assertTrue(get("/concerto/t.html", null, null).contains("An error has occured running a page."));
	}

	@Test
	public void pageEncodingFromXooEncodingsIni() throws Exception {
		start(Guarded.class, "include_charset", "true");
		new File(tmp.getRoot(), "WEB-INF").mkdir();
		Files.copy(Paths.get("src/main/webapp/WEB-INF/xooEncodings.ini"), new File(tmp.getRoot(), "WEB-INF/xooEncodings.ini").toPath());
		file("l.html", "<script runat=\"server\">encoding.currentValue = 'ISO-8859-1'; write('err=' + encoding.error + ' caf\u00e9');</script>");
		file("u.html", "<script runat=\"server\">encoding.currentValue = 'KLINGON'; write(encoding.error + '|' + encoding.currentValue + ' \u00e9');</script>");
		con = (HttpURLConnection) new URL(base + "/concerto/l.html").openConnection();
		assertEquals("err= caf\u00e9", new Scanner(con.getInputStream(), "ISO-8859-1").useDelimiter("\\A").next().trim());
		assertTrue(con.getContentType(), con.getContentType().contains("charset=\"ISO-8859-1\""));
		assertEquals("Unsupported encoding: KLINGON|UTF-8 \u00e9", get("/concerto/u.html", null, null).trim());
		assertTrue(con.getContentType(), con.getContentType().contains("charset=\"UTF-8\""));
	}

	@Test
	public void noValidKeyAnswersLicenceExpired() throws Exception {
		start(ConcertoServlet.class, "installation_key", "0123456789ABCDEF0123456789AB");
		file("p.html", "<script runat=\"server\">write('ran');</script>");
		assertTrue(get("/concerto/p.html", null, null).contains("The Concerto Licence Has Expired."));
		// a licence-expired page served by this servlet itself: no forward loop, no script run
		((ConcertoServlet) h.getServlet()).setExpiredErrorPageSetting("/concerto/p.html");
		assertTrue(get("/concerto/p.html", null, null).contains("An error has occured generating the Licence Expired page"));
	}
}
