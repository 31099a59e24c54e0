/*
 * Resolves a script request to a runnable program from a cache, fills the execution context with
 * the objects the script sees, runs the program and writes its output to the servlet response.
 * processRequest must come first: its lookup sets prog, requestedFile, scriptPath and
 * secondaryPathInfo, which the rest of processRequest and then execute read. Lookup falls back in
 * turn through locale-specific names, default files of a directory, alternative file types and,
 * last, a prefix match whose leftover path becomes secondary path info. execute runs the program
 * and unlocks any project, and processResponse sets headers and flushes the buffered output.
 */
package com.jalleria.concerto.servlet.script;

import com.jalleria.concerto.cache.script.RunInterfaceSourceInterface;
import com.jalleria.concerto.es.compiler.ESRunObject;
import com.jalleria.concerto.es.compiler.InterruptException;
import com.jalleria.concerto.es.compiler.ResourceFreeInterface;
import com.jalleria.concerto.es.compiler.RunInterface;
import com.jalleria.concerto.resource.IsDirectoryException;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.NotFoundException;
import com.jalleria.concerto.utils.FastNoStackException;
import com.jalleria.concerto.xa.ExitException;
import com.jalleria.concerto.xa.RedirectException;
import com.jalleria.concerto.xa.ResourceTerminationInterface;
import com.jalleria.concerto.xa.XAContext;
import com.jalleria.concerto.xa.XAWriterImpl;
import com.jalleria.concerto.xa.XAWriterInterface;
import com.jalleria.concerto.xa.objectmodel.ScriptResponseObjectImpl;
import com.jalleria.concerto.xa.objectmodel.encoding.EncodingObject;
import com.jalleria.concerto.xa.objectmodel.project.ProjectObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimerTask;

import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * Lookup results live in mutable instance fields shared by the methods below, so their values
 * depend on the order of calls.
 */
public class ScriptAccessImpl implements ScriptAccessInterface {

	private static final String REQUEST = "request"; //$NON-NLS-1$
	private static final String PROJECT = "project"; //$NON-NLS-1$
	private static final String RESPONSE = "response"; //$NON-NLS-1$
	private static final String SERVLET = "servlet"; //$NON-NLS-1$
	static final String ENCODING = "encoding"; //$NON-NLS-1$
	private static final String NO_DEFAULT_FOUND = "No default files found in directory."; //$NON-NLS-1$
	
	private static final String UNDERSCORE = "_"; //$NON-NLS-1$

	private static final String EMPTY = ""; //$NON-NLS-1$

	private static final char DOT = '.';

	private static final String DEFAULT_MIME = "text/html"; //$NON-NLS-1$

	private static final String PROJECT_OBJECT_NAME = "project"; //$NON-NLS-1$

	protected RunInterfaceSourceInterface cache;
	/**
	 * Holds the last path tried, so after a fallback it names the file actually resolved, not the
	 * URL path.
	 */
	protected String requestedFile;
	protected String scriptPath;
	/**
	 * Path left over after a prefix match in doSecondaryPath, handed to the request object.
	 */
	protected String secondaryPathInfo;
	protected RunInterface prog;
	protected String defaultEncoding;
	protected String encoding;
	protected EncodingsResourceInterface encResIntf;
	protected boolean useBrowserLanguage;
	/**
	 * Tried in this order when the requested path is a directory.
	 */
	protected String defaultFiles[]={"index.html", "index.htm", "default.html", "default.htm", "Default.html", "Default.htm"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	/**
	 * Serves both as the list of allowed extensions and as the suffixes tried when a file is
	 * missing.
	 */
	protected String fileTypes[]={"html", "xml", "htm"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	ServletContext servletContext;
	//! processing extensions - if true then a missing file is not retried with the other 'fileTypes'
	protected boolean processingExtensions=false;
	protected Hashtable encodings;
	protected ESRunObject scriptServletObject = null;
	/**
	 * Set when the request has no path info; from then on the extension check is skipped.
	 */
	protected boolean viaExtensionMapping=false;
	protected ContextProviderInterface contextProvider;
	/**
	 * Set by execute so that interruptExecution can reach the running script.
	 */
	protected XAContext executionContext = null;
	protected boolean includeCharset = false;

	/**
	 * A null encodingName becomes an empty string, and null defaultFiles or fileTypes keep the
	 * built-in lists.
	 */
	public ScriptAccessImpl(
		ContextProviderInterface contextProvider,
		RunInterfaceSourceInterface cache,
		String rootPath,
		String encodingName,
		boolean useBrowserLanguage,
		String defaultFiles[],
		String fileTypes[],
		Hashtable encodings,
		ServletContext servletContext,
		ESRunObject scriptServletObject,
		EncodingsResourceInterface encResIntf, boolean includeCharset) {

		this.contextProvider=
			contextProvider;
		this.cache = cache;
		defaultEncoding = emptyIfNull(encodingName);
		encoding=defaultEncoding;
		this.useBrowserLanguage = useBrowserLanguage;
		if(defaultFiles!=null){
			this.defaultFiles=defaultFiles;
		}
		if(fileTypes!=null){
			this.fileTypes=fileTypes;
		}
		this.encodings=encodings;
		this.servletContext=servletContext;
		this.scriptServletObject = scriptServletObject;
		this.encResIntf = encResIntf;
		this.includeCharset = includeCharset;
	}
		
	/**
	 * Inserts the lower-cased locale before the extension, for example "/a/page.html" with "en_US"
	 * gives "/a/page_en_us.html"; without a dot after the last File.separator the path is returned
	 * unchanged.
	 */
	protected String addLocale(String p1, String locale) {
		String ret=p1;
		int dotAt=p1.lastIndexOf(DOT);
		if(dotAt>p1.lastIndexOf(File.separator)){
			String lhs=p1.substring(0,dotAt);
			String rhs=p1.substring(dotAt);
			ret=new StringBuffer(lhs).append(UNDERSCORE).append(locale.toLowerCase()).append(rhs).toString();
		}
		return ret;
	}

	/**
	 * Keeps everything before the last slash, so "/app/x.html" gives "/app" and "/x.html" gives
	 * ""; with no slash scriptPath is left unchanged.
	 */
	protected void buildScriptPathFromRequestedFile(){
		if(requestedFile!=null){
			int lastIndexOfSlash =  requestedFile.lastIndexOf("/"); //$NON-NLS-1$
			if(lastIndexOfSlash != -1){
				scriptPath = requestedFile.substring(0, lastIndexOfSlash);
			}
		}
	}

	public TimerTask createWatchdog() {
		return new ScriptAccessInterfaceTimerTask(this);
	}

	/**
	 * Searches for the shortest path prefix that resolves, e.g. "/app/run.html/extra/info" skips
	 * the directory "/app", matches "/app/run.html" and leaves "/extra/info" as secondaryPathInfo.
	 */
	protected RunInterface doSecondaryPath(String path, boolean mportsFind) throws FileException, LoadException {
		String lhs="";
		RunInterface ret=null;
		secondaryPathInfo=null;
		StringTokenizer tok=new StringTokenizer(path,"/");
		while(tok.hasMoreTokens()){
			String next=tok.nextToken();
			lhs+="/"+next;
			try{
				// When the first lookup already ran the extension fallback, processingExtensions
				// is still set here, so a missing prefix fails at once instead of recursing.
				ret=findFile(lhs,false);
				int delim=path.indexOf(next+"/");
				secondaryPathInfo=path.substring(delim+next.length());
				return ret;
			}
			catch (FileException | IlegalFileTypeException e) {}
		}
		// Second pass appends each file type to each prefix, so "/app/run/extra" can match
		// "/app/run.html".
		lhs="";
		tok=new StringTokenizer(path,"/");
		while(tok.hasMoreTokens()){
			String next=tok.nextToken();
			lhs+="/"+next;
			for(int i=0;i<fileTypes.length;i++){
				String toTest=new StringBuffer(lhs).append(DOT).append(fileTypes[i]).toString();
				try{
					ret=findFile(toTest,false);
					int delim=path.indexOf(next+"/");
					secondaryPathInfo=path.substring(delim+next.length());
					return ret;
				}
				catch(FileException | IlegalFileTypeException e) {}
			}
		}
		// With mportsFind true a total miss returns null instead of throwing.
		if (!mportsFind) {
			throw new FileException(this, ""); //$NON-NLS-1$
		}
		else {
			ret = null;
		}
		return ret;
	}

	
	private String emptyIfNull(String encodingName) {
		if (encodingName == null) {
			return ""; //$NON-NLS-1$
		}
		return encodingName;
	}

	/**
	 * Does nothing unless processRequest resolved a program.
	 */
	public void execute(XAContext context) throws ExecutionException, RedirectException {
		if (prog != null) {
			try {
				XAWriterInterface w=(XAWriterInterface)context.getWriter();
				try {
					setExecutionContext(context);
					prog.run(context);
				}
				catch (ExitException e) {
				}
				finally {
					// Runs even when the script fails, so a project locked during the run is
					// released.
					unlockProject(context);
				}
			} catch (Exception e) {
				// Redirects pass through unchanged, interrupts become AbortedExecutionException
				// and all other failures become ExecutionException.
				if(e instanceof RedirectException){
				    throw (RedirectException)e;
				}
				if(e instanceof InterruptException){
					throw new AbortedExecutionException(e);
				}
				else{
					throw new ExecutionException(e);
				}
			}
		} 
	}

	protected RunInterface findFile(ScriptRequestInterface request) throws FileException, LoadException, IlegalFileTypeException
	{
		IlegalFileTypeException illegalFileTypeException = null;
		RunInterface prog=null;
		String req=request.getPathInfo();
		// Without path info the servlet was reached through an extension mapping, so the servlet
		// path names the script.
		if(req==null){
			req=request.getServletPath();
			viaExtensionMapping=true;
		}
		try {
			try{
			if (useBrowserLanguage) {
				prog=findLocaleFile(req,request.getLocale());
			}
			else {
				prog=findFile(req,true);
			}
			}
			catch (IlegalFileTypeException e) {
				illegalFileTypeException = e;
			}

		} catch (FileException fe) {
			prog=doSecondaryPath(req, illegalFileTypeException != null);
		} finally {
			// Reset here so the next request may again try alternative extensions.
			processingExtensions=false;
		}
		if (null != illegalFileTypeException) {
			throw illegalFileTypeException;
		}
		return prog;
	}

	protected RunInterface findFile(String req, boolean findDefaults) throws FileException, LoadException, IlegalFileTypeException
	{
		RunInterface prog = null;
		try {
			// Set before the lookup so the fields name the path tried even if it fails.
			requestedFile=req;
			// Rejects a disallowed extension before the cache is consulted.
			verifyFilePathExtension(requestedFile);
			prog=cache.getRunInterface(requestedFile);
		}
		catch (IsDirectoryException ide) {
			// A directory gets its default files only on a top-level lookup; nested lookups treat
			// it as a miss.
			if(findDefaults){
				prog=lookForDefaultsInDirectory(req);
			}
			else {
				throw new FileException(this, ide.toString());
			}
		}	
		catch (NotFoundException nfe) {
			// Acts as a recursion guard: only the first miss tries other file types, nested misses
			// fail directly.
			if(processingExtensions){
				throw new FileException(this, nfe.getMessage());
			}
			else{
				processingExtensions=true;
				prog = lookForPossibleExtensions(req);
			}
		}
		catch (LoadException le) {
			throw le;
		}
		catch (IlegalFileTypeException ilegal) {
			throw ilegal;
		}
		catch (Exception e) {
			throw new FileException(this, e.toString());
		}
		// Uses requestedFile, which a defaults lookup may have changed, so "/docs/" yields
		// scriptPath "/docs" from "/docs/index.html".
		buildScriptPathFromRequestedFile();
		return prog;
	}

	/**
	 * For "/p.html" and locale en_US it tries "/p_en_us.html", then "/p_en.html", then "/p.html";
	 * only the last attempt lets a FileException escape.
	 */
	protected RunInterface findLocaleFile(String req, Locale locale)
		throws FileException, LoadException, IlegalFileTypeException {
		RunInterface prog=null;
		try {
			prog=findFile(addLocale(req,locale.toString()), true);
		}
		catch (FileException fe) {
			try {
				prog=findFile(addLocale(req,locale.getLanguage()), true);
			}
			catch (FileException e) {}
		}
		if(prog==null){
			prog=findFile(req, true);
		}
		return prog;
	}

	/*
	 * @see com.jalleria.concerto.servlet.script.ScriptAccessInterface#getContext()
	 */
	public XAContext getContext() {
		return contextProvider.getContext();
	}

	public XAContext getExecutionContext() {
		return executionContext;
	}
	
	/**
	 * "/a/b.html" gives "html", "/a.b/c" gives null because the dot lies before the last slash,
	 * and "x." gives "".
	 */
	protected String getPathExtension(String path){
		int lastSlash=path.lastIndexOf("/");
		int lastDot=path.lastIndexOf(".");
		String ret=null;
		if(lastDot>lastSlash){
			try{
				ret=path.substring(lastDot+1);
			}
			catch (Exception e) {
				ret=null;
			}
		}
		return ret;
	}

	/*
	 * @see com.jalleria.concerto.servlet.script.ScriptAccessInterface#getRequestedFile()
	 */
	public String getRequestedFile() {
		return requestedFile;
	}

	/**
	 * No effect before execute has stored a context; otherwise it interrupts the script and
	 * terminates each resource that supports termination.
	 */
	public void interruptExecution() {
		if (executionContext != null) {
			executionContext.interrupt();
			ResourceFreeInterface[] free = executionContext.getResourceHogs();
			for (int i = 0; i < free.length; i++) {
				ResourceFreeInterface rFree = free[i];
				if (rFree instanceof ResourceTerminationInterface) {
					((ResourceTerminationInterface)rFree).terminate();
				}
			}
		}
	}

	/**
	 * "/docs" and "/docs/" both try "/docs/index.html" first; only NotFoundException moves on to
	 * the next name, any other failure stops the search.
	 */
	protected RunInterface lookForDefaultsInDirectory(String req) throws FileException
	{
		Object prog=null;
		if(defaultFiles != null){
			for(int i=0;i<defaultFiles.length;i++){
				try{
					// The trailing slash is stripped so exactly one slash separates directory and
					// file name.
					requestedFile=(req.endsWith("/") ? req.substring(0, req.length()-1) : req)+"/"+defaultFiles[i]; //$NON-NLS-1$
					prog=cache.getRunInterface(requestedFile);
					return (RunInterface)prog;
				}
				catch (NotFoundException e) {}
				catch (Exception e) {
					throw new FileException(this, e.toString());
				}
			}
		}
		throw new FileException(this, NO_DEFAULT_FOUND);
	}

	/**
	 * "/a/page.txt" gives base "/a/page" and tries "/a/page.html", ".xml" and ".htm"; a dot inside
	 * a directory name, as in "/a.b/page", is not treated as an extension.
	 */
	protected RunInterface lookForPossibleExtensions(String requestedFile)
		throws FileException, LoadException, IlegalFileTypeException
	{
		RunInterface prog=null;
		int lastSlash = requestedFile.lastIndexOf("/");   //$NON-NLS-1$
		int lastDot   = requestedFile.lastIndexOf(".");   //$NON-NLS-1$
		String base=requestedFile;
		if(lastDot > lastSlash){
			base=requestedFile.substring(0,lastDot);
		}
		for(int i=0;i<fileTypes.length;i++){
			String toTest=new StringBuffer(base).append(DOT).append(fileTypes[i]).toString();
			try{
				// findDefaults is false, so a directory with a matching name counts as a miss
				// here.
				prog=findFile(toTest,false);
				return prog;
			}
			catch (FileException e) {}
			catch (IlegalFileTypeException ex) { }

		}
throw new FileException(this, new StringBuffer("Path ").append(requestedFile)
							  .append(" not found").toString());
	}

	public void processRequest(ScriptRequestInterface request, XAContext ctx, HttpServletResponse resp)
		 throws NotFoundException, PageLoadException, IlegalFileTypeException
	{
		try {
			// Must run first: scriptPath, requestedFile and secondaryPathInfo used below are set
			// by the lookup.
			prog = findFile(request);
			ctx.setScriptPath(scriptPath);
			setEncoding(request);
			ctx.setEncoding(encoding);
			ctx.put(ENCODING, new EncodingObject(ctx, this.includeCharset, this.encResIntf));
			ctx.put(REQUEST,ScriptRequestBuilder.CreateRequest(request, ctx, secondaryPathInfo));
			ProjectObject project = ScriptRequestBuilder.GetProjectObject(requestedFile, ctx);
			if (null != project) {
				ctx.put(PROJECT, project);
			}
			ctx.put(SERVLET, scriptServletObject);
			
			// set content type based on requestedFile
			String mime = servletContext.getMimeType(requestedFile);
			if (mime == null) {
				mime = DEFAULT_MIME;
			}
			ctx.setWriter(new XAWriterImpl(resp));
			ScriptResponseObjectImpl responseObject = new ScriptResponseObjectImpl(mime, ctx, resp);
			ctx.put(RESPONSE,responseObject);
		}
		catch (FileException fe) {
			// Any lookup failure is reported to the caller as not found under the original request
			// URI.
			throw new NotFoundException(request.getRequestURI());
		}
		catch (LoadException le) {
			throw new PageLoadException(le, requestedFile);
		}
	}

	/**
	 * In text mode headers are updated even without flush; the context's encoding name is first
	 * mapped through the encodings resource.
	 */
	public void processResponse(XAContext context, HttpServletResponse response, boolean flush) throws IOException 
	{
		//check binary mode
		XAWriterInterface w = (XAWriterInterface)context.getWriter();
		if (!w.getBinaryMode()) {
			String encoding = this.encResIntf.getEncodingConversion(context.getEncoding());
			ScriptResponseHelper.UpdateHeaders(response, context, encoding);
			if (flush) {
				OutputStream out = response.getOutputStream();
				w.flush(out, encoding);
			}
		}
		else {
			//binary mode
			if (flush) {
				OutputStream out = response.getOutputStream();
				out.flush();
			}
		}
	}

	/**
	 * The encodings table is keyed by Locale; a missing entry yields null, which falls back to the
	 * default encoding.
	 */
	protected void setEncoding(ScriptRequestInterface request) {
		if(encodings!=null){
			Locale l=request.getLocale();
			encoding=(String)encodings.get(l);
		}
		if(encoding==null){
			encoding=defaultEncoding;
		}
	}

	public void setExecutionContext(XAContext context) {
		this.executionContext = context;
	}

	public void unlockProject(XAContext context) {
		 try {
			// A missing project is signalled by NoSuchFieldException, and only a ProjectObject
			// value is unlocked.
			ESRunObject ret = context.get(PROJECT);
			if (ret instanceof ProjectObject) {
				((ProjectObject) ret).unlock(context);
			}  
		} catch (NoSuchFieldException e) {
			 //do nothing because if the project is not set, it is not unlocked.
		}
		
	}

	/**
	 * @param p1
	 */
	protected void verifyFilePathExtension(String p1) throws IlegalFileTypeException {
		// Paths without an extension pass; an extension must equal one of fileTypes exactly or be
		// "obf" in any case, otherwise the request is rejected.
		if (!viaExtensionMapping) {
			String ext = getPathExtension(p1);
			if (ext != null) {
				int i = 0;
				for(int j = 0; j < fileTypes.length; j++) {
					if(fileTypes[j].equals(ext)){
						return;
					}
				}
				if (ext.equalsIgnoreCase("obf")) { //$NON-NLS-1$
					return;
				}
				if (0 == i) {
					throw new IlegalFileTypeException(new StringBuffer("Path ")
						.append(p1).append(" does not have valid extension for script processing").toString());
				}
			}
		}
	}

	/**
	 * Signals a failed lookup; the methods above catch it to try the next candidate, and
	 * processRequest turns it into NotFoundException.
	 */
	protected static class FileException extends FastNoStackException {
		private final ScriptAccessImpl owner;

		public FileException(ScriptAccessImpl owner, String message) {
			super(message);
			this.owner = owner;
		}
	}

}
