package com.jalleria.utils.config;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.jalleria.utils.log.DefinedLevelSerialLogInterface;

public class LogConfigurationImplTest {

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void readsInitParamsEnvEntriesAndLogs() throws Exception {
		File log = File.createTempFile("cfg", ".log");
		log.deleteOnExit();
		Document doc = parse("<config>"
			+ "<init-param><param-name>store</param-name><param-value> /tmp/stats </param-value><description/></init-param>"
			+ "<env-entry><env-entry-name>retries</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type><env-entry-value>3</env-entry-value></env-entry>"
			+ "<logdestination name=\"main\"><file>" + log.getPath() + "</file><flushinterval>5</flushinterval></logdestination>"
			+ "<log name=\"server\" active=\"true\"><setting name=\"debug\" active=\"true\"/><setting name=\"info\" active=\"false\"/><destination>main</destination></log>"
			+ "</config>");
		LogConfigurationImpl cfg = new LogConfigurationImpl(doc, "config");
		assertEquals("/tmp/stats", cfg.getInitParam("store"));
		assertEquals(Integer.valueOf(3), cfg.getEnvEntryValue("retries"));
		DefinedLevelSerialLogInterface server = cfg.getLog("server");
		assertTrue(server.active());
		assertTrue(server.logDebug());
		assertFalse(server.logInfo());
		assertNotNull(server.getDestination("main"));
		assertFalse(cfg.getLog("absent").active());
		new LogConfigurationImpl(parse("<config/>"), "config", cfg.destinations);
		assertTrue(LogManager.getLog("server").active());
	}

	@Test
	public void refusesWrongRootAndDuplicates() throws Exception {
		try {
			new LogConfigurationImpl(parse("<other/>"), "config");
			fail();
		} catch (ConfigurationException e) {
		}
		try {
			new LogConfigurationImpl(parse("<config><init-param><param-name>a</param-name><param-value>1</param-value></init-param>"
				+ "<init-param><param-name>a</param-name><param-value>2</param-value></init-param></config>"));
			fail();
		} catch (ConfigurationException e) {
			assertTrue(e.getMessage().indexOf("Duplicate") >= 0);
		}
	}
}
