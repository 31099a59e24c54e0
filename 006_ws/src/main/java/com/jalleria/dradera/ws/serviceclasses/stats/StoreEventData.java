package com.jalleria.dradera.ws.serviceclasses.stats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The StoreStats service: keeps the <events> blocks a StatisticsGatherer sends in the
 * file events.xml of the directory the system property DIR names (default: java.io.tmpdir/stats).
 */
public class StoreEventData {

	/** the setting naming the directory the events are kept in */
	public static final String DIR = "com.jalleria.dradera.ws.serviceclasses.stats.dir";

	static final Object LOCK = new Object();

	public StoreEventData() {
	}

	public String store(String eventsXml) throws IOException {
		synchronized (LOCK) {
			File f = file();
			f.getParentFile().mkdirs();
			Writer w = new OutputStreamWriter(new FileOutputStream(f, true), "UTF-8");
			try {
				w.write(eventsXml);
			} finally {
				w.close();
			}
		}
		return "OK";
	}

	static File file() {
		return new File(System.getProperty(DIR, System.getProperty("java.io.tmpdir") + File.separator + "stats"), "events.xml");
	}
}
