package com.jalleria.concerto.servlet.script;

import com.dradera.pjsdebug.interfaces.PageWatcherInterface;
import com.dradera.utils.general.CgiQuery;
import com.dradera.utils.logfile.LogFile;
import com.jalleria.bitcodec.LicenseException;
import com.jalleria.concerto.cache.script.CompiledDebugScriptCache;
import com.jalleria.concerto.cache.script.CompiledDebugScriptCacheItemCreationImpl;
import com.jalleria.concerto.cache.script.CompiledScriptCache;
import com.jalleria.concerto.cache.script.CompiledScriptCacheItemCreationInterfaceImpl;
import com.jalleria.concerto.cache.script.ProductionScriptFileCacheItem;
import com.jalleria.concerto.cache.script.ProductionScriptStreamCacheItem;
import com.jalleria.concerto.cache.script.ScriptFileCacheItem;
import com.jalleria.concerto.cache.script.ScriptStreamCacheItem;
import com.jalleria.concerto.cache.tokens.IntTokenBundleCacheItemCreationInterfaceImpl;
import com.jalleria.concerto.cache.tokens.InternationalTokenCache;
import com.jalleria.concerto.debug.ConcertoDebugServer;
import com.jalleria.concerto.debug.ConcertoDebugSettings;
import com.jalleria.concerto.debug.DebugManagerImpl;
import com.jalleria.concerto.debug.MasterConcertoDebugSession;
import com.jalleria.concerto.resource.ConcertoResourceAccessorInterfaceImpl;
import com.jalleria.concerto.resource.DebugLoaderImpl;
import com.jalleria.concerto.resource.LoaderInterfaceImpl;
import com.jalleria.concerto.resource.NorthgatePropertyResourceBundle;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.resource.ServletResourceAccessorInterfaceImpl;
import com.jalleria.concerto.servlet.auditor.ConcertoServiceAuditorList;
import com.jalleria.concerto.servlet.auditor.ServiceAuditorInterface;
import com.jalleria.concerto.servlet.auditor.ServiceAuditorListInterface;
import com.jalleria.concerto.servlet.auditor.ServletDebugThreadGroupAuditorInterface;
import com.jalleria.concerto.servlet.script.errors.AbortedRuntimeErrorPage;
import com.jalleria.concerto.servlet.script.errors.LicenceExpiredPage;
import com.jalleria.concerto.servlet.script.errors.LoadErrorPage;
import com.jalleria.concerto.servlet.script.errors.NotFoundErrorPage;
import com.jalleria.concerto.servlet.script.errors.RedirectErrorPage;
import com.jalleria.concerto.servlet.script.errors.RuntimeErrorPage;
import com.jalleria.concerto.utils.jmx.ConcertoMBeanAccessorInterface;
import com.jalleria.concerto.utils.jmx.mbeans.ErrorPages;
import com.jalleria.concerto.utils.jmx.mbeans.FileUpload;
import com.jalleria.concerto.utils.jmx.mbeans.General;
import com.jalleria.concerto.utils.jmx.mbeans.Logs;
import com.jalleria.concerto.utils.jmx.mbeans.ScriptDebugger;
import com.jalleria.concerto.utils.logfile.LogTimer;
import com.jalleria.concerto.xa.ConcertoRedirectException;
import com.jalleria.concerto.xa.ContainerForwardException;
import com.jalleria.concerto.xa.RedirectException;
import com.jalleria.concerto.xa.TemporaryDirectoryProviderImpl;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.objectmodel.fragment.BasicFragFactory;
import com.jalleria.concerto.xa.objectmodel.objectfile.ObjectFileConstructor;
import com.jalleria.concerto.xa.objectmodel.proivtask.DraderaTaskObjectBase;
import com.jalleria.concerto.xa.objectmodel.project.ProjectObject;
import com.jalleria.concerto.xa.objectmodel.reality.RealityObject;
import com.jalleria.concerto.xa.objectmodel.servlet.ConcertoServletObject;
import com.jalleria.concerto.xa.objectmodel.xmltemplate.formatobject.FOProcessorFactory;
import com.jalleria.gateway.licensing.KeyDecoder;
import com.jalleria.gateway.licensing.TargetingInfo;
import com.jalleria.utils.log.SerialLog;
import com.jalleria.utils.log.StampedSerialLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Concerto script server: finds the requested script page, compiles and caches it,
 * runs it in a pooled XAContext and answers its output or the matching error page.
 * Settings are the servlet's init-params (the MBean attribute names in snake_case).
 */
public class ConcertoServlet extends HttpServlet implements ConcertoServletSettingsInterface,
	ConcertoServletMBeanInterface, ConcertoMBeanAccessorInterface, ServletAuditInterface,
	ServiceAuditorListInterface, ServletDebugThreadGroupAuditorInterface {

	private static final String INFO = "Concerto Script Server";
	private static final String CTX_TMP = "$ctxtmp";
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000). checkLicence uses it to round expiry to whole
	 * days.
	 */
	private static final long DAY_MILLIS = 86400000L;

	protected String accessLog, errorLog, documentRoot, scriptEncoding = "UTF-8", installationKey;
	protected String notFoundErrorPage, loadErrorPage, runErrorPage, redirectErrorPage, abortedErrorPage, expiredErrorPage;
	protected String fileUploadTempDir, scriptDebuggerLog;
	protected int accessLogFlushInterval = 60, mainframeTaskTimeout = 180, maxPageRuntime = 0, scriptCacheSize = 100;
	protected int scriptDebuggerPort = ConcertoDebugSettings.DEFAULT_DEBUG_PORT,
		scriptDebuggerLogLevel = ConcertoDebugSettings.DEFAULT_DEBUG_LOG_LEVEL,
		scriptDebuggerLogFlushInterval = ConcertoDebugSettings.DEFAULT_DEBUG_LOG_FLUSH_INTERVAL;
	protected long fileUploadMaxSize = -1;
	protected boolean enableServiceAuditor, fileUploadClearFileOnPageExit = true, fileUploadClearTmpDirOnStartup;
	protected boolean includeCharset, productionMode, useBrowserLanguage, scriptDebuggerEnabled;
	protected Vector defaultDocuments = new Vector(), scriptFileTypes = new Vector(), jdbcDrivers = new Vector(),
		scriptDebuggerHostsAllowed = new Vector();
	protected Hashtable projects = new Hashtable();

	protected long startTime, expiryTime, accessCount, loadErrorCount, runtimeErrorCount, notFoundCount, abortedCount;
	/**
	 * Starts expired. Only a successful checkLicence clears it, so a missing or bad key blocks
	 * every request.
	 */
	protected boolean licenceExpired = true;
	protected long OEM_PN = -1;
	protected Vector OEM_EXEMPT = new Vector();

	protected ResourceAccessorInterface resourceAccessor;
	protected CompiledScriptCache cache;
	protected ContextPool pool;
	protected EncodingsResourceImpl encodingsResource;
	protected ConcertoServletObject servletObject;
	protected ConcertoServiceAuditorList auditors = new ConcertoServiceAuditorList();
	protected SerialLog accessLogFile, errorLogFile;
	/**
	 * Daemon timer, so a pending watchdog never keeps the JVM alive.
	 */
	protected Timer watchdogTimer = new Timer(true);
	protected ThreadGroup debugSessionThreadGroup;
	protected ErrorPages errorPagesMBean;
	protected FileUpload fileUploadMBean;
	protected General generalMBean;
	protected Logs logsMBean;
	protected ScriptDebugger scriptDebuggerMBean;
	protected ConcertoDebugServer debugServer;
	protected DebugManagerImpl debugManager;
	protected LogFile debugLog;
	protected CompiledDebugScriptCache debugCache;
	protected DebugContextProvider debugContextProvider;
	protected Hashtable debugProcessList = new Hashtable();

	public void init() throws ServletException {
		startTime = System.currentTimeMillis();
		LogTimer.Init();
		readSettings();
		// A missing driver is only logged here, whereas addJdbcDriverSetting rejects it.
		for (int i = 0; i < jdbcDrivers.size(); i++) {
			try {
				Class.forName((String)jdbcDrivers.elementAt(i));
			} catch (ClassNotFoundException e) {
				log("JDBC driver not found: " + jdbcDrivers.elementAt(i));
			}
		}
		// The setting is in seconds and the static field in milliseconds: 180 gives 180000. The
		// field is static, so every servlet in this class loader shares it.
		DraderaTaskObjectBase.TASK_TIMEOUT_MILLIS = mainframeTaskTimeout * 1000L;
		// Without document_root, scripts are read through the servlet context.
		if (documentRoot != null) {
			resourceAccessor = new ConcertoResourceAccessorInterfaceImpl(documentRoot);
		} else {
			resourceAccessor = new ServletResourceAccessorInterfaceImpl(getServletContext());
		}
		LoaderInterfaceImpl loader = new LoaderInterfaceImpl(scriptEncoding, OEM_PN, OEM_EXEMPT);
		cache = new CompiledScriptCache(scriptCacheSize, new CompiledScriptCacheItemCreationInterfaceImpl(scriptEncoding,
			resourceAccessor, loader, productionMode ? new ProductionScriptFileCacheItem() : new ScriptFileCacheItem(),
			productionMode ? new ProductionScriptStreamCacheItem() : new ScriptStreamCacheItem()));
		pool = new ContextPool(cache, resourceAccessor);
		pool.setRootPathProvider(new ServletRootPathProviderImpl(documentRoot, getServletContext()));
		pool.setTemporaryDirectoryProviderInterface(new TemporaryDirectoryProviderImpl(getServletContext()));
		pool.setEncodingsResourceInterface(encodingsResource = new EncodingsResourceImpl(resourceAccessor));
		// The bundle cache is static, so the last servlet to init replaces it for all of them. It
		// is sized with the script cache size.
		NorthgatePropertyResourceBundle.SetTokenBundleCache(new InternationalTokenCache(scriptCacheSize,
			new IntTokenBundleCacheItemCreationInterfaceImpl(resourceAccessor)));
		errorPagesMBean = new ErrorPages(this);
		fileUploadMBean = new FileUpload(this);
		generalMBean = new General(this);
		logsMBean = new Logs(this);
		scriptDebuggerMBean = new ScriptDebugger(this);
		servletObject = new ConcertoServletObject(this, new XAContext(resourceAccessor), accessLog, errorLog, this);
		try {
			accessLogFile = accessLog == null ? null : new SerialLog(accessLog, accessLogFlushInterval, true);
			// The error log reuses the access log flush interval.
			errorLogFile = errorLog == null ? null : new StampedSerialLog(errorLog, accessLogFlushInterval, true);
		} catch (IOException e) {
			throw new ServletException("Cannot open log: " + e.getMessage());
		}
		if (fileUploadClearTmpDirOnStartup && fileUploadTempDir != null) {
			// listFiles returns null when the directory does not exist, which the loop treats as
			// empty. Failed deletes, such as non-empty subdirectories, are ignored.
			File[] files = new File(fileUploadTempDir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
		checkLicence();
		if (scriptDebuggerEnabled) {
			startDebugger();
		}
	}

	/**
	 * Starts the script debugger's server; pages it debugs are compiled by a loader with the OEM values.
	 */
	protected void startDebugger() throws ServletException {
		try {
			ConcertoDebugSettings settings = new ConcertoDebugSettings(getServletConfig());
			debugLog = new LogFile(scriptDebuggerLog, scriptDebuggerLogFlushInterval, scriptDebuggerLogLevel);
			debugManager = new DebugManagerImpl();
			debugSessionThreadGroup = new ThreadGroup("Concerto debug sessions");
			// Debugged pages always use the non-production cache items, whatever production_mode
			// says.
			debugCache = new CompiledDebugScriptCache(scriptCacheSize, new CompiledDebugScriptCacheItemCreationImpl(scriptEncoding,
				resourceAccessor, new DebugLoaderImpl(scriptEncoding, OEM_PN, OEM_EXEMPT), new ScriptFileCacheItem(), new ScriptStreamCacheItem()));
			debugContextProvider = new DebugContextProvider(debugCache, resourceAccessor,
				new TemporaryDirectoryProviderImpl(getServletContext()), new ServletRootPathProviderImpl(documentRoot, getServletContext()));
			debugServer = new ConcertoDebugServer(scriptDebuggerPort, new MasterConcertoDebugSession(debugSessionThreadGroup,
				resourceAccessor, scriptEncoding, getScriptFileTypesSetting(), debugManager, debugLog), settings);
			debugServer.start();
		} catch (Exception e) {
			// Any failure while starting the debugger fails init.
			throw new ServletException("Cannot start the script debugger: " + e);
		}
	}

	/**
	 * A missing or blank init-param yields def. Other values are trimmed.
	 */
	protected String param(String name, String def) {
		String value = getInitParameter(name);
		return value == null || value.trim().length() == 0 ? def : value.trim();
	}

	/**
	 * A non-numeric value throws NumberFormatException out of init.
	 */
	protected int param(String name, int def) {
		return Integer.parseInt(param(name, String.valueOf(def)));
	}

	/**
	 * Anything but "true", in any case, reads as false.
	 */
	protected boolean param(String name, boolean def) {
		return Boolean.valueOf(param(name, String.valueOf(def))).booleanValue();
	}

	/**
	 * def is used only when csv is null. Blank items are dropped, so "a,,b" gives [a, b], and an
	 * empty init-param gives an empty list rather than def.
	 */
	protected static Vector list(String csv, String def) {
		Vector v = new Vector();
		String[] items = (csv == null ? def : csv).split(",");
		for (int i = 0; i < items.length; i++) {
			if (items[i].trim().length() > 0) {
				v.addElement(items[i].trim());
			}
		}
		return v;
	}

	/**
	 * Replaces every "$ctxtmp" in path with the container temp directory. If the container gives
	 * none, the path is returned unchanged.
	 */
	protected String tmp(String path) {
		Object dir = getServletContext().getAttribute("javax.servlet.context.tempdir");
		return path == null || dir == null ? path : path.replace(CTX_TMP, dir.toString());
	}

	protected void readSettings() {
		accessLog = tmp(param("access_log", null));
		errorLog = tmp(param("error_log", null));
		accessLogFlushInterval = param("access_log_flush_interval", accessLogFlushInterval);
		documentRoot = param("document_root", null);
		scriptEncoding = param("script_encoding", scriptEncoding);
		installationKey = param("installation_key", null);
		notFoundErrorPage = param("not_found_error_page", null);
		loadErrorPage = param("load_error_page", null);
		runErrorPage = param("run_error_page", null);
		redirectErrorPage = param("redirect_error_page", null);
		abortedErrorPage = param("aborted_process_error_page", null);
		expiredErrorPage = param("licence_expired_error_page", null);
		// Defaults to the container temp directory itself.
		fileUploadTempDir = tmp(param("file_upload_temp_dir", CTX_TMP));
		fileUploadMaxSize = Long.parseLong(param("file_upload_max_size", String.valueOf(fileUploadMaxSize)));
		fileUploadClearFileOnPageExit = param("file_upload_clear_file_on_page_exit", fileUploadClearFileOnPageExit);
		fileUploadClearTmpDirOnStartup = param("file_upload_clear_tmp_dir_on_startup", false);
		mainframeTaskTimeout = param("mainframe_task_timeout", mainframeTaskTimeout);
		// 0 or less disables the page watchdog.
		maxPageRuntime = param("max_page_runtime", 0);
		scriptCacheSize = param("script_cache_size", scriptCacheSize);
		enableServiceAuditor = param("enable_service_auditor", false);
		// Pushed to the auditor list now, since serveRequest only reads the flag.
		auditors.setIsAuditing(enableServiceAuditor);
		includeCharset = param("include_charset", false);
		productionMode = param("production_mode", false);
		useBrowserLanguage = param("use_browser_language", false);
		scriptDebuggerEnabled = param("script_debugger_enabled", false);
		scriptDebuggerPort = param("script_debugger_port", scriptDebuggerPort);
		scriptDebuggerLog = tmp(param("script_debugger_log_filename", ConcertoDebugSettings.DEFAULT_DEBUG_LOG_FILENAME));
		scriptDebuggerLogLevel = param("script_debugger_log_level", scriptDebuggerLogLevel);
		scriptDebuggerLogFlushInterval = param("script_debugger_log_flush_interval", scriptDebuggerLogFlushInterval);
		scriptDebuggerHostsAllowed = list(getInitParameter("script_debugger_hosts_allowed"), ConcertoDebugSettings.DEFAULT_DEBUG_HOSTS_ALLOWED);
		defaultDocuments = list(getInitParameter("default_documents"),
			"index.html,index.htm,default.html,default.htm,Default.html,Default.htm");
		scriptFileTypes = list(getInitParameter("script_file_types"), "html,xml,htm");
		jdbcDrivers = list(getInitParameter("jdbc_drivers"), "");
		for (Enumeration e = getInitParameterNames(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			// "project_" is 8 characters, so "project_/sales" registers the path "/sales".
			if (name.startsWith("project_")) {
				setProjectNameSettings(name.substring(8), getInitParameter(name));
			}
		}
	}

	/**
	 * Decodes the installation key (its value, or the file it names). A missing or invalid key,
	 * one that has run out, or one targeted at another address leaves the licence expired.
	 */
	protected void checkLicence() {
		// Reset first, so a failed recheck leaves the licence expired instead of keeping an
		// earlier result.
		licenceExpired = true;
		expiryTime = 0;
		String key = installationKey;
		try {
			// installation_key may be the key itself or the path of a file whose first line holds
			// it.
			if (key != null && new File(key).isFile()) {
				BufferedReader in = new BufferedReader(new FileReader(key));
				key = in.readLine();
				in.close();
			}
			// No key, or an empty key file, leaves the licence expired.
			if (key == null) {
				return;
			}
			TargetingInfo info = new KeyDecoder().parseKey(key.trim());
			long now = System.currentTimeMillis();
			// A negative status rejects the key. The end time is in seconds, and 0 means no end
			// time.
			if (info.getStatus() < 0 || (info.getEndTime() != 0 && now / 1000 > info.getEndTime())) {
				return;
			}
			// The key's address is a dotted pattern where * stands for one number: "10.1.*.*"
			// matches 10.1.4.200. matches needs the whole address to fit.
			if (info.isTargeted() && !InetAddress.getLocalHost().getHostAddress()
				.matches(info.getAddress().replace(".", "\\.").replace("*", "\\d+"))) {
				return;
			}
			// Status counts days from the start of the current UTC day, and 0 means no expiry.
			// With status 30, expiry is midnight UTC 30 days after today's midnight.
			expiryTime = info.getStatus() == 0 ? 0 : (now / DAY_MILLIS + info.getStatus()) * DAY_MILLIS;
			licenceExpired = false;
		} catch (LicenseException e) {
			log("Invalid installation key: " + e.getMessage());
		} catch (IOException e) {
			log("Cannot read installation key: " + e.getMessage());
		} catch (RuntimeException e) {
			log("Invalid installation key: " + e);
		}
	}

	/**
	 * Checked on every request, so a time-limited licence stops serving at expiryTime without a
	 * restart.
	 */
	protected boolean isLicenceExpired() {
		return licenceExpired || (expiryTime != 0 && System.currentTimeMillis() > expiryTime);
	}

	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (isLicenceExpired()) {
			// Blocked requests still count, and they are logged with arrival and start equal.
			accessCount++;
			long now = System.currentTimeMillis();
			new LicenceExpiredPage(expiredErrorPage, this, request, response, getServletInfo()).sendError();
			writeAccessLog(request.getRequestURI(), now, now);
			return;
		}
		serveRequest(request, response);
	}

	/**
	 * Serves one request: finds and runs the script page and answers its output or the error page.
	 * Only called once the licence check has passed.
	 */
	protected void serveRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		long arrival = System.currentTimeMillis();
		// start moves to the end of processRequest, so the access log separates request handling
		// from execution. If processRequest throws, start stays at arrival.
		long start = arrival;
		accessCount++;
		String uri = request.getRequestURI();
		ScriptRequestMultiPartImpl scriptRequest = new ScriptRequestMultiPartImpl(request, this);
		PageWatcherInterface watcher = null;
		// debugManager exists only when the debugger started. A page is debugged when a watcher
		// exists for its wadid parameter or for WADALL.
		if (debugManager != null) {
			Vector ids = new Vector();
			if (request.getParameter("wadid") != null) {
				ids.addElement(request.getParameter("wadid"));
			}
			ids.addElement("WADALL");
			watcher = debugManager.debugPage(ids, request.getPathInfo() != null ? request.getPathInfo() : request.getServletPath());
		}
		ScriptAccessImpl access = watcher != null
			? new DebugScriptAccessImpl(watcher, debugContextProvider, debugCache, documentRoot, scriptEncoding, useBrowserLanguage,
				getDefaultDocumentsSetting(), getScriptFileTypesSetting(), null, getServletContext(), servletObject,
				encodingsResource, debugProcessList, includeCharset)
			: new ScriptAccessImpl(pool, cache, documentRoot, scriptEncoding, useBrowserLanguage,
			getDefaultDocumentsSetting(), getScriptFileTypesSetting(), null, getServletContext(), servletObject,
			encodingsResource, includeCharset);
		XAContext context = access.getContext();
		// Debug contexts do not come from the pool, which is where the encodings are set for
		// normal ones.
		if (watcher != null) {
			context.setEncodingsResourceInterface(encodingsResource);
		}
		context.getSessionFactory().setHttpServletRequest(request);
		if (enableServiceAuditor) {
			createAuditor(scriptRequest, context);
		}
		TimerTask watchdog = null;
		if (maxPageRuntime > 0) {
			watchdog = access.createWatchdog();
			// max_page_runtime is in seconds: 30 gives 30000 ms.
			watchdogTimer.schedule(watchdog, maxPageRuntime * 1000L);
		}
		try {
			access.processRequest(scriptRequest, context, response);
			start = System.currentTimeMillis();
			access.execute(context);
			access.processResponse(context, response, true);
		} catch (NotFoundException e) {
			notFoundCount++;
			new NotFoundErrorPage(notFoundErrorPage, this, e, request, response).sendError();
		} catch (PageLoadException e) {
			loadErrorCount++;
			new LoadErrorPage(e, loadErrorPage, this, request, response, uri).sendError();
		} catch (IlegalFileTypeException e) {
			// A disallowed file type is answered as not found for the request URI.
			notFoundCount++;
			new NotFoundErrorPage(notFoundErrorPage, this, new NotFoundException(uri), request, response).sendError();
		} catch (AbortedExecutionException e) {
			abortedCount++;
			new AbortedRuntimeErrorPage(e, abortedCount, abortedErrorPage, this, request, response, uri).sendError();
		} catch (ExecutionException e) {
			runtimeErrorCount++;
			if (errorLogFile != null) {
				errorLogFile.writeLine(runtimeErrorCount + " " + uri + " " + e.getMessage());
			}
			new RuntimeErrorPage(e, runtimeErrorCount, runErrorPage, this, request, response, uri).sendError();
		} catch (ContainerForwardException e) {
			request.getRequestDispatcher(e.getFilename()).forward(request, response);
		} catch (RedirectException e) {
			try {
				String location = e.getFilename();
				// Local redirects are relative to the web app: "/next.html" in context "/shop"
				// becomes "/shop/next.html".
				if (e instanceof ConcertoRedirectException && ((ConcertoRedirectException)e).isLocal()) {
					location = request.getContextPath() + location;
				}
				ScriptResponseHelper.UpdateHeaders(response, context, encodingsResource.getEncodingConversion(context.getEncoding()));
				response.sendRedirect(location);
			} catch (Exception redirectError) {
				new RedirectErrorPage(e, redirectErrorPage, this, request, response).sendError();
			}
		} finally {
			// Runs on every path: the watchdog of a finished page is cancelled, the auditor
			// removed, the context reset, and the access line always written.
			if (watchdog != null) {
				watchdog.cancel();
			}
			if (enableServiceAuditor) {
				removeAuditor();
			}
			context.reset();
			writeAccessLog(uri, arrival, start);
		}
	}

	protected void writeAccessLog(String uri, long arrival, long start) {
		if (accessLogFile != null) {
			// The URI is encoded so that its spaces cannot split the four fields: URI, arrival,
			// start, end.
			accessLogFile.writeLine(CgiQuery.encodeString(uri) + " " + arrival + " " + start + " " + System.currentTimeMillis());
		}
	}

	public void destroy() {
		// debugLog exists only when the debug server was started.
		if (debugServer != null) {
			debugServer.stop();
			debugLog.close();
		}
		LogTimer.Cancel();
		watchdogTimer.cancel();
		if (pool != null) {
			pool.clearContextPool();
		}
		// These caches and pools are static, so destroy closes them for every servlet sharing the
		// class loader. GetBundle throws afterwards.
		BasicFragFactory.CloseCache();
		ObjectFileConstructor.CloseCache();
		NorthgatePropertyResourceBundle.CloseBundleCache();
		RealityObject.ClosePool();
		FOProcessorFactory.ClearPools();
		if (accessLogFile != null) {
			accessLogFile.close();
		}
		if (errorLogFile != null) {
			errorLogFile.close();
		}
	}

	public String getServletInfo() {
		return INFO;
	}

	/**
	 * Returns a copy, so callers cannot change the settings lists through it.
	 */
	protected static String[] array(Vector v) {
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	// ConcertoServletSettingsInterface

	public void addDefaultDocumentSetting(String documentPath) { defaultDocuments.addElement(documentPath); }
	/**
	 * Unlike init, an unknown driver is rejected and not added.
	 */
	public void addJdbcDriverSetting(String driverClass) throws ConcertoServletConfigurationException {
		try {
			Class.forName(driverClass);
		} catch (ClassNotFoundException e) {
			throw new ConcertoServletConfigurationException("JDBC driver not found: " + driverClass);
		}
		jdbcDrivers.addElement(driverClass);
	}
	public void addScriptDebuggerHostAllowedSetting(String hostAddress) { scriptDebuggerHostsAllowed.addElement(hostAddress); }
	public void addScriptFileTypeSetting(String scriptFileType) { scriptFileTypes.addElement(scriptFileType); }
	/**
	 * Empties the caches without replacing them.
	 */
	public void flushScriptCache() {
		cache.clearCache();
		ObjectFileConstructor.ClearCache();
		NorthgatePropertyResourceBundle.ClearBundleCache();
	}
	public String getAbortedProcessErrorPageSetting() { return abortedErrorPage; }
	public int getAccessLogFlushIntervalSetting() { return accessLogFlushInterval; }
	public String getAccessLogSetting() { return accessLog; }
	public String[] getDefaultDocumentsSetting() { return array(defaultDocuments); }
	public String getDocumentRootSetting() { return documentRoot; }
	public boolean getEnableServiceAuditorSetting() { return enableServiceAuditor; }
	public String getErrorLogSetting() { return errorLog; }
	public String getExpiredErrorPageSetting() { return expiredErrorPage; }
	public boolean getFileUploadClearFileOnPageExitSetting() { return fileUploadClearFileOnPageExit; }
	public boolean getFileUploadClearTmpDirOnStartupSetting() { return fileUploadClearTmpDirOnStartup; }
	public long getFileUploadMaxSizeSetting() { return fileUploadMaxSize; }
	public String getFileUploadTempDirSetting() { return fileUploadTempDir; }
	public boolean getIncludeCharsetSetting() { return includeCharset; }
	public String getInstallationKeySetting() { return installationKey; }
	public String[] getJdbcDriversSetting() { return array(jdbcDrivers); }
	public String getLoadErrorPageSetting() { return loadErrorPage; }
	public int getMainframeTaskTimeoutSetting() { return mainframeTaskTimeout; }
	public int getMaxPageRuntimeSetting() { return maxPageRuntime; }
	public String getNotFoundErrorPageSetting() { return notFoundErrorPage; }
	public boolean getProductionModeSetting() { return productionMode; }
	public String getProjectNameSettings(String projectPath) { return (String)projects.get(projectPath); }
	public String[] getProjectSettings() { return array(new Vector(projects.keySet())); }
	public String getRedirectErrorPageSetting() { return redirectErrorPage; }
	public String getRunErrorPageSetting() { return runErrorPage; }
	public int getScriptCacheSizeSetting() { return scriptCacheSize; }
	public boolean getScriptDebuggerEnabledSetting() { return scriptDebuggerEnabled; }
	public String[] getScriptDebuggerHostsAllowedSetting() { return array(scriptDebuggerHostsAllowed); }
	public int getScriptDebuggerLogFlushIntervalSetting() { return scriptDebuggerLogFlushInterval; }
	public int getScriptDebuggerLogLevelSetting() { return scriptDebuggerLogLevel; }
	public String getScriptDebuggerLogSetting() { return scriptDebuggerLog; }
	public int getScriptDebuggerPortSetting() { return scriptDebuggerPort; }
	public String getScriptEncodingSetting() { return scriptEncoding; }
	public String[] getScriptFileTypesSetting() { return array(scriptFileTypes); }
	public boolean getUseBrowserLanguageSetting() { return useBrowserLanguage; }
	public void removeDefaultDocumentSetting(String documentPath) { defaultDocuments.removeElement(documentPath); }
	public void removeJdbcDriverSetting(String driverClass) { jdbcDrivers.removeElement(driverClass); }
	public void removeProjectSetting(String projPath) { projects.remove(projPath); }
	public void removeScriptDebuggerHostAllowedSetting(String hostAddress) { scriptDebuggerHostsAllowed.removeElement(hostAddress); }
	public void removeScriptFileTypeSetting(String scriptFileType) { scriptFileTypes.removeElement(scriptFileType); }
	public void setAbortedProcessErrorPageSetting(String documentPath) { abortedErrorPage = documentPath; }
	public void setAccessLogFlushIntervalSetting(int seconds) { accessLogFlushInterval = seconds; }
	/**
	 * This class opens the log file only in init, and writeAccessLog keeps using that file.
	 */
	public void setAccessLogSetting(String logPath) { accessLog = logPath; }
	public void setDocumentRootSetting(String docRootPath) { documentRoot = docRootPath; }
	public void setEnableServiceAuditorSetting(boolean enable) {
		enableServiceAuditor = enable;
		auditors.setIsAuditing(enable);
	}
	public void setErrorLogSetting(String logPath) { errorLog = logPath; }
	public void setExpiredErrorPageSetting(String documentPath) { expiredErrorPage = documentPath; }
	public void setFileUploadClearFileOnPageExitSetting(boolean enable) { fileUploadClearFileOnPageExit = enable; }
	public void setFileUploadClearTmpDirOnStartupSetting(boolean enable) { fileUploadClearTmpDirOnStartup = enable; }
	public void setFileUploadMaxSizeSetting(long maxSize) { fileUploadMaxSize = maxSize; }
	public void setFileUploadTempDirSetting(String temporaryDirPath) { fileUploadTempDir = temporaryDirPath; }
	public void setIncludeCharsetSetting(boolean include) { includeCharset = include; }
	/**
	 * The licence is rechecked at once, so a bad new key blocks requests immediately.
	 */
	public void setInstallationKeySetting(String installKeyPath) {
		installationKey = installKeyPath;
		checkLicence();
	}
	public void setLoadErrorPageSetting(String documentPath) { loadErrorPage = documentPath; }
	/**
	 * Keeps the static millisecond timeout in step with the setting.
	 */
	public void setMainframeTaskTimeoutSetting(int retryTimeout) {
		mainframeTaskTimeout = retryTimeout;
		DraderaTaskObjectBase.TASK_TIMEOUT_MILLIS = retryTimeout * 1000L;
	}
	public void setMaxPageRuntimeSetting(int runTime) { maxPageRuntime = runTime; }
	public void setNotFoundErrorPageSetting(String documentPath) { notFoundErrorPage = documentPath; }
	/**
	 * This class picks production or development cache items only in init, so the running cache is
	 * unchanged.
	 */
	public void setProductionModeSetting(boolean production) { productionMode = production; }
	public void setProjectNameSettings(String projPath, String projName) {
		projects.put(projPath, projName);
		ProjectObject.SetProjectVars(projPath, projName);
	}
	public void setRedirectErrorPageSetting(String documentPath) { redirectErrorPage = documentPath; }
	public void setRunErrorPageSetting(String documentPath) { runErrorPage = documentPath; }
	/**
	 * Only the compiled script cache is resized. The token bundle and debug caches keep the size
	 * they were built with.
	 */
	public void setScriptCacheSizeSetting(int cacheSize) {
		scriptCacheSize = cacheSize;
		cache.setMaxSize(cacheSize);
	}
	/**
	 * The debugger is started only from init, so this does not start or stop it.
	 */
	public void setScriptDebuggerEnabledSetting(boolean enable) { scriptDebuggerEnabled = enable; }
	public void setScriptDebuggerLogFlushIntervalSetting(int seconds) { scriptDebuggerLogFlushInterval = seconds; }
	public void setScriptDebuggerLogLevelSetting(int levelLogging) { scriptDebuggerLogLevel = levelLogging; }
	public void setScriptDebuggerLogSetting(String logPath) { scriptDebuggerLog = logPath; }
	public void setScriptDebuggerPortSetting(int port) { scriptDebuggerPort = port; }
	public void setScriptEncodingSetting(String encoding) { scriptEncoding = encoding; }
	public void setUseBrowserLanguageSetting(boolean enable) { useBrowserLanguage = enable; }

	// ConcertoServletMBeanInterface

	public ErrorPages getErrorPagesMBean() { return errorPagesMBean; }
	public FileUpload getFileUploadMBean() { return fileUploadMBean; }
	public General getGeneralMBean() { return generalMBean; }
	public Logs getLogsMBean() { return logsMBean; }
	public ScriptDebugger getScriptDebuggerMBean() { return scriptDebuggerMBean; }

	// ServletAuditInterface

	public long getUptime() { return System.currentTimeMillis() - startTime; }
	/**
	 * 0 when the licence has no expiry or was never validated.
	 */
	public long getExpiryTime() { return expiryTime; }
	public long getAbortedCount() { return abortedCount; }
	public long getRuntimeErrorCount() { return runtimeErrorCount; }
	public long getLoadErrorCount() { return loadErrorCount; }
	public long getNotFoundCount() { return notFoundCount; }
	public long getAccessCount() { return accessCount; }

	// ServiceAuditorListInterface

	public ServiceAuditorInterface createAuditor(ScriptRequestInterface req, XAContext context) { return auditors.createAuditor(req, context); }
	public Enumeration getAuditors() { return auditors.getAuditors(); }
	public int getAuditorsCount() { return auditors.getAuditorsCount(); }
	public boolean isAuditing() { return auditors.isAuditing(); }
	public void removeAuditor() { auditors.removeAuditor(); }
	/**
	 * Routed through the setting, so the flag and the auditor list stay in step.
	 */
	public void setIsAuditing(boolean isAuditing) { setEnableServiceAuditorSetting(isAuditing); }

	// ServletDebugThreadGroupAuditorInterface

	public boolean debugEnabled() { return debugServer != null; }
	public int getDebugProcessCount() { return debugProcessList.size(); }
	public Hashtable getDebugProcessList() { return debugProcessList; }
	public ThreadGroup getDebugSessionThreadGroup() { return debugSessionThreadGroup; }
	public void setDebugSessionThreadGroup(ThreadGroup debugSessionThreadGroup) { this.debugSessionThreadGroup = debugSessionThreadGroup; }
}
