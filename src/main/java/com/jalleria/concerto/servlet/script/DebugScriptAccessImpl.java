/*
 * Runs a requested script under the debugger instead of executing it directly. processRequest lets
 * ScriptAccessImpl handle the request first. It then builds a ConcertoDebugProcess from the
 * requested file, page watcher, context, source map and program, and wires that process into the
 * DebugFragContext. The process is stored in a shared table keyed by the current thread, execute
 * hands control to it, and processResponse removes the entry. As a result, these calls must run on
 * one thread.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.cache.script.RunInterfaceSourceInterface;
import com.jalleria.concerto.debug.ConcertoDebugProcess;
import com.jalleria.concerto.debug.ConcertoDebugProcessNotificationInterface;
import com.jalleria.concerto.debug.DebugFragContext;
import com.jalleria.concerto.debug.DebugRunImpl;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.xa.RedirectException;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;
import com.dradera.pjsdebug.interfaces.PageWatcherInterface;
import com.dradera.pjsdebug.server.ClientStatusMessageInterface;

import java.io.IOException;
import java.util.Hashtable;
import java.util.TimerTask;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

public class DebugScriptAccessImpl extends ScriptAccessImpl {
	protected ScriptRequestInterface request = null;
	protected PageWatcherInterface pageWatcher;
	protected String encoding;
	protected ConcertoDebugProcess debugProcess;
	/**
	 * The table passed to the constructor, keyed by Thread. Entries are added in setDebugProcess
	 * and removed in processResponse.
	 */
	protected Hashtable debugProcessList;

	public DebugScriptAccessImpl(final PageWatcherInterface pageWatcher, ContextProviderInterface contextProvider,
						RunInterfaceSourceInterface cache, String documentRoot, String encoding,
						boolean continueOnPartialLoad, String[] defaultDocNames, String[] fileTypes,
						Hashtable projects, ServletContext servletContext, ESRunObject prog,
						EncodingsResourceInterface encResIntf, Hashtable debugProcessList,
						boolean fileUploadEnabled)
	{
		super(contextProvider, cache, documentRoot, encoding, continueOnPartialLoad, defaultDocNames, fileTypes,
				projects, servletContext, prog, encResIntf, fileUploadEnabled);

		// Kept here as well because execute passes this encoding to the debug process.
		setEncoding(encoding);
		setPageWatcher(pageWatcher);
		setDebugProcessList(debugProcessList);
	}

	/**
	 * The returned task's run body is empty, so scheduling it has no effect on the request.
	 */
	public TimerTask createWatchdog()
	{
		return new DebugScriptAccessInterfaceTimerTask( this );
	}

	public void execute(XAContext context)
	throws ExecutionException, RedirectException
	{
		try
		{
			// Relies on processRequest having succeeded, since debugProcess is null until then.
			// The finally releases the project lock even if the debug run throws.
			getDebugProcess().doYourDebugThing(getEncoding());
		}
		finally
		{
			unlockProject(context);
		}
	}

	public ConcertoDebugProcess getDebugProcess() {
		return debugProcess;
	}

	public Hashtable getDebugProcessList() {
		return debugProcessList;
	}

	public String getEncoding() {
		return encoding;
	}

	public PageWatcherInterface getPageWatcher() {
		return pageWatcher;
	}

	public ScriptRequestInterface getRequest() {
		return request;
	}

	protected LineMapInterface getSourceMap()
	{
		LineMapInterface sourceMap = null;
		// Only a DebugRunImpl program carries a line map. For any other prog, the debug process
		// gets a null source map.
		if (prog instanceof DebugRunImpl)
		{
			sourceMap = ((DebugRunImpl)prog).getSourceMap();
		}
		return sourceMap;
	}

	public void processRequest(ScriptRequestInterface request, XAContext context,
						HttpServletResponse response)
	throws NotFoundException, PageLoadException, IlegalFileTypeException
	{
		setRequest(request);
		try
		{
			super.processRequest(request, context, response);
			// Built after the superclass has processed the request, using requestedFile and prog
			// as they stand then. The page watcher is cast to two further interfaces, so the
			// object passed in must implement all three.
			setDebugProcess(new ConcertoDebugProcess(requestedFile, getPageWatcher(), (ConcertoDebugProcessNotificationInterface)getPageWatcher(), (ClientStatusMessageInterface)getPageWatcher(), context, getSourceMap(), prog));
			((DebugFragContext)context).setDbgProcCtrlIntf(getDebugProcess());
			((DebugFragContext)context).setDbgExecCtrlIntf(getDebugProcess());
		}
		catch (PageLoadException ple)
		{
			// A load failure is first reported to the debugger client. It is then rethrown as a
			// new PageLoadException that carries the same load exception and the requested file.
			sendParseError(ple);
			throw new PageLoadException(ple.getLoadException(), requestedFile);
		}
	}

	public void processResponse(XAContext context, HttpServletResponse response, boolean abortedExecution)
	throws IOException
	{
		// This thread's entry is removed before the base response handling runs, so it is gone
		// even if that handling throws IOException.
		getDebugProcessList().remove(Thread.currentThread());
		super.processResponse(context, response, abortedExecution);
	}

	protected void sendParseError(PageLoadException ple)
	{
		LoadException loadException = ple.getLoadException();
		int errorLine = 0;
		String message = "";
		if (loadException.hasParseException())
		{
			errorLine =loadException.getParseException().getErrorLine();
			message = loadException.getParseException().getMessage();
		}
		((ClientStatusMessageInterface)getPageWatcher()).parseError(message,errorLine,getRequestedFile());
	}

	public void setDebugProcess(ConcertoDebugProcess debugProcess) {
		this.debugProcess = debugProcess;
		// Hashtable rejects null values, so passing null here throws NullPointerException.
		getDebugProcessList().put(Thread.currentThread(), debugProcess);
	}

	public void setDebugProcessList(Hashtable debugProcessList) {
		this.debugProcessList = debugProcessList;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setPageWatcher(PageWatcherInterface pageWatcher) {
		this.pageWatcher = pageWatcher;
	}

	public void setRequest(ScriptRequestInterface request) {
		this.request = request;
	}

	static class DebugScriptAccessInterfaceTimerTask
		extends TimerTask
	{
		private final DebugScriptAccessImpl	outer;

		public DebugScriptAccessInterfaceTimerTask( final DebugScriptAccessImpl _outer )
		{
			this.outer = _outer;
		}

		public void run()
		{
		}
	}
}
