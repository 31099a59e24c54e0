package com.jalleria.concerto.debug;

import static org.junit.Assert.*;

import com.jalleria.concerto.servlet.script.ConcertoServlet;
import com.jalleria.stubs.debug.DebugClient;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A debug session through the debugger's socket while the page is served by ConcertoServlet in Jetty */
public class ScriptDebuggerTest {
	/** Serves past the licence check, which tests cannot pass */
	public static class Servlet extends ConcertoServlet {
		protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
			serveRequest(req, res);
		}
	}

	Server server = new Server(0);
	File root;
	int open, closed, local;
	String page;
	StringBuffer seen = new StringBuffer();

	static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	ServletHolder servlet(ServletContextHandler c, String path, int port, String hosts) {
		ServletHolder h = c.addServlet(Servlet.class, path);
		h.setInitParameter("document_root", root.getPath());
		h.setInitParameter("script_debugger_enabled", "true");
		h.setInitParameter("script_debugger_port", "" + port);
		if (hosts != null)
			h.setInitParameter("script_debugger_hosts_allowed", hosts);
		h.setInitParameter("script_debugger_log_filename", root + "/debug" + port + ".txt");
		h.setInitOrder(1);
		return h;
	}

	@Before
	public void start() throws Exception {
		root = Files.createTempDirectory("dbg").toFile();
		FileWriter w = new FileWriter(new File(root, "p.html"));
		w.write("<html><script runat=\"server\">\nvar a = 6;\nvar b = a * 7;\nwrite(\"answer \" + b);\n</script></html>\n");
		w.close();
		ServletContextHandler c = new ServletContextHandler();
		servlet(c, "/open/*", open = freePort(), "127.0.0.*");
		servlet(c, "/closed/*", closed = freePort(), "10.*.*.*,192.168.1.1");
		servlet(c, "/local/*", local = freePort(), null);
		server.setHandler(c);
		server.start();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** Sends an event and returns the first message with the tag, keeping those before it in seen */
	String ask(DebugClient client, String event, String tag) throws IOException {
		if (event != null)
			client.send(event);
		for (String msg; (msg = client.receive()) != null;) {
			if (msg.startsWith("<MSG><" + tag))
				return msg;
			seen.append(msg);
		}
		return null;
	}

	Thread request() {
		final int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
		Thread request = new Thread() {
			public void run() {
				try {
					page = new Scanner(new URL("http://127.0.0.1:" + port + "/open/p.html?wadid=dev").openStream(), "UTF-8").useDelimiter("\\A").next();
				} catch (IOException e) {
					page = e.toString();
				}
			}
		};
		request.start();
		return request;
	}

	@Test
	public void stopsOnBreakPointStepsAndCompletes() throws Exception {
		DebugClient client = new DebugClient("127.0.0.1", open);
		assertEquals("<MSG><SERVICESET id=\"1\" service=\"yogurt\" version=\"1\"/></MSG>", ask(client, "12 yogurt 1", "SERVICE"));
		assertEquals("<MSG><CLIENTINFOSET id=\"2\" wadid=\"dev\"/></MSG>", ask(client, "1 wadid=dev", "CLIENTINFO"));
		assertEquals("<MSG><BREAKPOINTSET id=\"3\" file=\"/p.html\" line=\"3\"/></MSG>", ask(client, "2 /p.html 3", "BREAKPOINT"));
		ask(client, "4 0", "RUNNING");
		Thread request = request();
		assertTrue(ask(client, null, "BREAKPOINTHIT").contains("file=\"/p.html\" line=\"3\""));
		String vars = ask(client, "13", "VARIABLESCOPE");
		assertTrue(vars, vars.contains("<NAME>a</NAME><VALUE>6</VALUE>"));
		String eval = ask(client, "15 \"a + 1\" 0", "EVALUATIONRESULT");
		assertTrue(eval, eval.contains("<VALUE>7</VALUE>"));
		ask(client, "4 3", "RUNNING");
		assertTrue(ask(client, null, "STOPPEDONLINE").contains("line=\"4\""));
		ask(client, "4 0", "RUNNING");
		assertTrue(ask(client, null, "EXECUTIONCOMPLETE").contains("page=\"/p.html\" success=\"true\""));
		assertTrue(seen.toString(), seen.toString().contains("<HTMLOUTPUT>answer 42</HTMLOUTPUT>"));
		request.join(5000);
		assertTrue(page, page.contains("answer 42"));
		// the cached page stops again: its traps from the first run are re-used
		ask(client, "4 0", "RUNNING");
		request = request();
		assertTrue(ask(client, null, "BREAKPOINTHIT").contains("line=\"3\""));
		ask(client, "4 0", "RUNNING");
		assertNotNull(ask(client, null, "EXECUTIONCOMPLETE"));
		request.join(5000);
		client.close();
	}

	@Test
	public void refusesHostNotAllowed() throws Exception {
		assertNull(new DebugClient("127.0.0.1", closed).receive());
		// with no hosts set, only this machine's own address may debug
		Socket other = new Socket("127.0.0.1", local, InetAddress.getByName("127.0.0.2"), 0);
		other.setSoTimeout(5000);
		assertEquals(-1, other.getInputStream().read());
	}
}
