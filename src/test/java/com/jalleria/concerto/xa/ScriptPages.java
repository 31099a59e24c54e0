package com.jalleria.concerto.xa;

import com.jalleria.concerto.cache.script.CompiledScriptCache;
import com.jalleria.concerto.cache.script.CompiledScriptCacheItemCreationInterfaceImpl;
import com.jalleria.concerto.cache.script.ScriptFileCacheItem;
import com.jalleria.concerto.cache.script.ScriptStreamCacheItem;
import com.jalleria.concerto.es.compiler.PrintBasicWriterImpl;
import com.jalleria.concerto.resource.ConcertoResourceAccessorInterfaceImpl;
import com.jalleria.concerto.resource.LoaderInterfaceImpl;
import com.jalleria.concerto.servlet.script.FragContext;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs scripts as the servlet runs pages: in a FragContext on a temporary document root. */
public abstract class ScriptPages {

	/**
	 * A fresh document root per test, removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected File root;
	protected ConcertoResourceAccessorInterfaceImpl ra;
	protected CompiledScriptCache cache;
	int pages;

	@Before
	public void setUp() {
		root = tmp.getRoot();
		ra = new ConcertoResourceAccessorInterfaceImpl(root.getPath() + File.separator);
		// Compiled scripts are cached, up to 10, and the cache is shared by every context made in
		// a test.
		cache = new CompiledScriptCache(10, new CompiledScriptCacheItemCreationInterfaceImpl("UTF-8", ra,
				new LoaderInterfaceImpl("UTF-8"), new ScriptFileCacheItem(), new ScriptStreamCacheItem()));
	}

	protected void file(String name, String text) throws Exception {
		File f = new File(root, name);
		// Parent folders are made, so names like "d/a.txt" work on an empty root.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	protected String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(root, name).toPath()), "UTF-8");
	}

	protected XAContext context() {
		return new FragContext(cache, ra);
	}

	/** runs the script as page /pN.js of the document root; returns what it wrote */
	protected String run(XAContext c, String script) throws Exception {
		// A new page name for each run, so the cache never holds an older script under the same
		// name.
		String page = "/p" + (++pages) + ".js";
		file(page, script);
		StringWriter out = new StringWriter();
		// Every run starts with an empty script path and writes only to this run's buffer,
		// whatever the context held before.
		c.setScriptPath("");
		c.setWriter(new PrintBasicWriterImpl(new PrintWriter(out)));
		cache.getRunInterface(page).run(c);
		return out.toString();
	}

}
