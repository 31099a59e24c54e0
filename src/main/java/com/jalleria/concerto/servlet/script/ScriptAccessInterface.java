/*
 * Contract for serving one script request. processRequest resolves the script and prepares the
 * context, execute runs it, and processResponse writes headers and output. The TimerTask from
 * createWatchdog calls interruptExecution to stop a run that is still going when the timer fires.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.xa.RedirectException;
import com.jalleria.concerto.xa.XAContext;

import java.io.IOException;
import java.util.TimerTask;

import javax.servlet.http.HttpServletResponse;

public interface ScriptAccessInterface {
	public TimerTask createWatchdog();
	public void execute(XAContext context) throws ExecutionException, RedirectException;
	public XAContext getContext();
	public String getRequestedFile();
	public void interruptExecution();
	public void processRequest(ScriptRequestInterface request, XAContext context, HttpServletResponse response)
		throws NotFoundException, PageLoadException, IlegalFileTypeException;
	public void processResponse(XAContext context, HttpServletResponse response, boolean flush) throws IOException ;
}
