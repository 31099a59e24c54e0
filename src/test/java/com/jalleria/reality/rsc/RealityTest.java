package com.jalleria.reality.rsc;

import static org.junit.Assert.*;

import com.jalleria.comms.dda.DDATest;
import com.jalleria.comms.pooledconnections.PooledConnectionManager;
import com.jalleria.realweb.RealWeb;
import com.jalleria.realweb.RealWebUrl;
import com.jalleria.stubs.reality.RealityServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RealityTest {
	static RealityServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new RealityServer(0);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.close();
	}

	RSCConnection connect() throws Exception {
		RSCConnection c = new RSCConnection("127.0.0.1", server.getPort(), "db", "USER,pw", "ACC");
		c.connect();
		return c;
	}

	@Test
	public void ddaTestEchoesHundredMessages() throws Exception {
		RealityServer s = new RealityServer(1203);
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try {
			DDATest.main(new String[0]);
		} finally {
			System.setOut(out);
			s.close();
		}
		assertTrue(b.toString().contains("Received 100 messages."));
	}

	@Test
	public void describedCallWithInAndInOutParameters() throws Exception {
		RSCConnection c = connect();
		RSC add = new RSC("ADD", c);
		assertEquals(0, add.getParam("A").getDirection());
		add.getParam("A").setValue("2");
		add.getParam("B").setValue("40");
		add.execute();
		assertEquals("42", add.getParam("B").getString());
		try {
			add.getParam(3);
			fail();
		} catch (RSCException e) {
		}
		c.disconnect();
	}

	@Test
	public void undescribedCallMakesInOutParameters() throws Exception {
		RSCConnection c = connect();
		RSC up = new RSC(c, "UPPER");
		up.getParam(1).setValue("ab\u00fec");
		up.getParam(2).setValue("x");
		up.execute();
		assertEquals("AB\u00deC", up.getParam(1).getString());
		assertEquals("X", up.getParam(2).getString());
		c.disconnect();
	}

	@Test
	public void unknownSubroutineGivesError() throws Exception {
		RSCConnection c = connect();
		try {
			new RSC(c, "NOSUCH").execute();
			fail();
		} catch (RSCException e) {
			assertEquals("NOSUCH not on file received in execute.", e.toString());
		}
		try {
			new RSC("NOSUCH", c);
			fail();
		} catch (RSCException e) {
			assertTrue(e.toString().startsWith("NOSUCH not on file"));
		}
		c.disconnect();
	}

	@Test
	public void pooledConnectionListsFunctions() throws Exception {
		PooledRSCConnection c = new PooledRSCConnection("127.0.0.1", server.getPort(), "db", "USER", "ACC");
		try {
			assertEquals(Arrays.asList("ECHO", "UPPER", "ADD", "WEBLIST"), c.listFunctions());
		} finally {
			c.disconnect();
			PooledRSCConnection.ClearConnectionPool();
		}
	}

	@Test
	public void pooledConnectionAtLimitFails() throws Exception {
		PooledConnectionManager.GetPoolManager().setDatabasePooledConnectionLimit(1);
		PooledRSCConnection c = new PooledRSCConnection("127.0.0.1", server.getPort(), "limited", "USER", "ACC");
		try {
			new PooledRSCConnection("127.0.0.1", server.getPort(), "limited", "OTHER", "ACC");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("limit reached"));
		} finally {
			PooledConnectionManager.GetPoolManager().setDatabasePooledConnectionLimit(0);
			c.disconnect();
			PooledRSCConnection.ClearConnectionPool();
		}
	}

	@Test
	public void realWebOpensLinkFromIniSection() throws Exception {
		String cp = realWebIni("[Other]\nHost=nowhere\n[TEST]\nHost=127.0.0.1\nPort=" + server.getPort()
				+ "\nDatabase=db\nUser=USER\nUserPwd=pw\nAccount=ACC\nTimeout=60\n");
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getPathInfo") ? "/TEST/UPPER" : null);
		RealWeb.init();
		try {
			RealWebUrl url = new RealWebUrl(req);
			RealWeb c = RealWeb.getConnection(req, null, url);
			RSC r = new RSC(c, url.command);
			r.getParam(1).setValue("web");
			r.execute();
			assertEquals("WEB", r.getParam(1).getString());
			c.setAvailable();
		} finally {
			RealWeb.destroy();
			System.setProperty("java.class.path", cp);
		}
	}

	HttpServletRequest userRequest(final String user) {
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(p, m, a) -> m.getName().equals("getPathInfo") ? "/OPEN/UPPER"
						: m.getName().equals("getParameterValues") && a[0].equals("__user") ? new String[] { user } : null);
	}

	@Test
	public void realWebPoolsLinksByUser() throws Exception {
		String cp = realWebIni("[OPEN]\nHost=127.0.0.1\nPort=" + server.getPort() + "\nDatabase=db\nAccount=ACC\nTimeout=60\n");
		RealWeb.init();
		RealWeb.destroy();
		RealWeb.init();
		try {
			RealWeb first = RealWeb.getConnection(userRequest("ANN"), null, new RealWebUrl(userRequest("ANN")));
			first.setAvailable();
			RealWeb other = RealWeb.getConnection(userRequest("BOB"), null, new RealWebUrl(userRequest("BOB")));
			assertNotSame(first, other);
			other.setAvailable();
			assertSame(first, RealWeb.getConnection(userRequest("ANN"), null, new RealWebUrl(userRequest("ANN"))));
			// after a restart the timeout thread still closes a connection whose time is up
			first.setAvailable();
			first.setTimeout(null, 0);
			Thread.sleep(1000);
			assertNotSame(first, RealWeb.getConnection(userRequest("ANN"), null, new RealWebUrl(userRequest("ANN"))));
		} finally {
			RealWeb.destroy();
			System.setProperty("java.class.path", cp);
		}
	}

	/** Puts realweb.ini, and a reality.properties that points to it, on the class path; returns the class path before */
	static String realWebIni(String ini) throws Exception {
		File dir = Files.createTempDirectory("realweb").toFile();
		write(new File(dir, "reality.properties"), "realweb.ini.path=" + dir.getPath() + "\n");
		write(new File(dir, "realweb.ini"), ini);
		String cp = System.getProperty("java.class.path");
		System.setProperty("java.class.path", dir.getPath() + File.pathSeparator + cp);
		return cp;
	}

	static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}

	@Test
	public void connectWithLongNames() throws Exception {
		RSCConnection c = new RSCConnection("127.0.0.1", server.getPort(), "ACCOUNTS-RECEIVABLE-LEDGER-DATABASE",
			"ACCOUNTS-RECEIVABLE-CLERK,password-2005", "ACCOUNTS-RECEIVABLE-MAIN,password-2005");
		c.connect();
		RSC up = new RSC(c, "UPPER");
		up.getParam(1).setValue("ab");
		up.execute();
		assertEquals("AB", up.getParam(1).getString());
		c.disconnect();
	}
}
