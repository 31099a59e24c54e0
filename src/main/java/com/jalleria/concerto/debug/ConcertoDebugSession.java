package com.jalleria.concerto.debug;

import com.jalleria.concerto.es.compiler.ContextInterface;
import com.jalleria.concerto.es.compiler.VarEcmaScriptEvaluationResult;
import com.jalleria.concerto.resource.ResourceAccessorInterface;
import com.jalleria.concerto.utils.international.Messages;
import com.dradera.cache.Cache;
import com.dradera.cgi.PJSSourceRef;
import com.dradera.pjsdebug.commands.AbortingCommand;
import com.dradera.pjsdebug.commands.AlreadyInterruptedCommand;
import com.dradera.pjsdebug.commands.BreakPointClearedCommand;
import com.dradera.pjsdebug.commands.BreakPointHitCommand;
import com.dradera.pjsdebug.commands.BreakPointListCommand;
import com.dradera.pjsdebug.commands.BreakPointSetCommand;
import com.dradera.pjsdebug.commands.BreakPointsClearedCommand;
import com.dradera.pjsdebug.commands.CallStackCommand;
import com.dradera.pjsdebug.commands.CallStackUnavailableCommand;
import com.dradera.pjsdebug.commands.ClientInfoSetCommand;
import com.dradera.pjsdebug.commands.ErrorMessageCommand;
import com.dradera.pjsdebug.commands.EvaluationResultCommand;
import com.dradera.pjsdebug.commands.EvaluationResultUnavailableCommand;
import com.dradera.pjsdebug.commands.ExecutionCompleteCommand;
import com.dradera.pjsdebug.commands.FailedToClearBreakPointCommand;
import com.dradera.pjsdebug.commands.FailedToSetBreakPointCommand;
import com.dradera.pjsdebug.commands.FailedToSetClientInfoCommand;
import com.dradera.pjsdebug.commands.FileCommand;
import com.dradera.pjsdebug.commands.FileListCommand;
import com.dradera.pjsdebug.commands.HTMLOutputCommand;
import com.dradera.pjsdebug.commands.InterruptedCommand;
import com.dradera.pjsdebug.commands.NoSourceAvailableCommand;
import com.dradera.pjsdebug.commands.ParseErrorCommand;
import com.dradera.pjsdebug.commands.ResetOutputCommand;
import com.dradera.pjsdebug.commands.RunningCommand;
import com.dradera.pjsdebug.commands.ServiceSetCommand;
import com.dradera.pjsdebug.commands.ServiceUnavailableCommand;
import com.dradera.pjsdebug.commands.SessionLocaleSetCommand;
import com.dradera.pjsdebug.commands.SimpleCommand;
import com.dradera.pjsdebug.commands.SourceFileCommand;
import com.dradera.pjsdebug.commands.SourceReferenceCommand;
import com.dradera.pjsdebug.commands.StoppedOnLineCommand;
import com.dradera.pjsdebug.commands.VariableScopeCommand;
import com.dradera.pjsdebug.commands.VariableScopeUnavailableCommand;
import com.dradera.pjsdebug.event.DebugEvent;
import com.dradera.pjsdebug.interfaces.DebugEventProcessorInterface;
import com.dradera.pjsdebug.interfaces.PageWatcherInterface;
import com.dradera.pjsdebug.server.ClientDebugMessageProcessor;
import com.dradera.pjsdebug.server.ClientStatusMessageInterface;
import com.dradera.pjsdebug.server.DebugExecutionAbortedException;
import com.dradera.pjsdebug.server.ExecutionCompleteState;
import com.dradera.pjsdebug.server.PJSDebugServerRuntimeException;
import com.dradera.pjsdebug.server.PJSDebugServerRuntimeSaxException;
import com.dradera.threadpool.Job;
import com.dradera.threadpool.OneShotWorker;
import com.dradera.utils.logfile.LogFile;
import com.dradera.utils.logfile.StampedLeveledSerialLogInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * A thread that handles debug commands for a single debug session comming in on a single 
 * connection.
 */

public class ConcertoDebugSession extends OneShotWorker
							implements ConcertoDebugProcessNotificationInterface,
							DebugEventProcessorInterface,
							PageWatcherInterface, ClientStatusMessageInterface,
							DebugKillThreadInterface {

	/** Max block size for sending information back to browser */
	private final static int BLOCKSIZE = 8192;				
	
	/** The only service that can be debugged on a connection */
	private final static String DEBUG_SERVICE = "yogurt";
	
	/** The socket over which the debug session came in */
	protected Socket socket = null;

	/** The stream that we can dump information to send back to the client */
	protected OutputStreamWriter outputToClient = null;
	
	/** The stream that debug commands will be sent on by the client */
	protected InputStream inputFromClient = null;
	
	/** The service which manages debug commands from the client by a connected browser */
	protected ClientDebugMessageProcessor clientDebugMessageProcessor = null;;
		
	/** The user id for session */
	protected String wadId = null;
	
	/** The connection number for this thread */
	protected long connNum = 0; 
	
	/** The last page name that started running in this session */
	protected String pageName = null;

	/** The break points that are set for this session */
	protected Hashtable breakPoints = new Hashtable(30);
		
	/** Indicates if the client is running */
	protected boolean running = false;
	
	/** Indicates if the this debug handler is in use */
	protected boolean busy = true;
	
	/** indicates if interrupted has been received in running state */
	protected boolean interruptRequested = false;
	
	/** The last event received which requested an interrupt. */
	protected DebugEvent lastInterruptEvent = null;
	
	/** The thread that waiting for page to be debugged on */
	protected WaitForPageToBeHitThread waitingForPageToHitThread = null;
	
	/** Locale for this session */
	protected Locale sessionLocale = Locale.getDefault();
	
	/** Support for locale messages */
	protected Messages messages = new Messages();
	
	/** Indicates if debug started or not */
	protected boolean debugSessionStarted = false;	
	
	/** Whether in step operation state or not */
	protected boolean stepOpRequested = false;
	
	/** The object which is currently being debugged */
	protected ConcertoDebugProcessControlInterface concDbgProcess;
	
	/** The properties supplied by the client with it's ID */
	protected Properties clientProperties;
	
	/** The log to log stuff to */
	protected StampedLeveledSerialLogInterface debugLog;
	
	/** The debug manager for this session */
	protected DebugManagerInterface debugManager;
	
	/** The name of the thread that runs Concerto debug sessions */
	static protected final String name = "Concerto Debugger Session"; 
	
	/** RRI used to access pages for debugging */
	protected ResourceAccessorInterface resourceAccessor = null;
	
	/** The name of the input encoding to use to read source files in debugger */
	protected String scriptEncoding;
	
	/**
	 * Viewable source suffixes, without the dot. isValidSourceFile sorts this array in place and
	 * matches case-sensitively.
	 */
	protected String[] fileTypes;
	
	/**
	 * Construct a new empty handler instance
	 * 
	 * @param threadGp A thread group to run named instance of service in
	 * @param dbgMgr The class that keeps track of and manages debug sessions
	 * @param dbgLog the log used for debug
	 */

	public ConcertoDebugSession(ThreadGroup threadGp, ResourceAccessorInterface resourceAccessor,
							 String scriptEncoding, String[] fileTypes,
								DebugManagerInterface dbgMgr, StampedLeveledSerialLogInterface dbgLog) {
		super(threadGp, name);
		setDebugManager(dbgMgr);
		setDebugLog(dbgLog);
		setResourceAccessor(resourceAccessor);
		setScriptEncoding(scriptEncoding);
		setFileTypes(fileTypes);	
	}

	
	/**
	 * Add a break point set for this session
	 * 
	 * @param breakPoint the break point to add
	 */
	
	protected void addBreakPoint(PJSSourceRef breakPoint) {
		// Keyed by toString, so setting the same location again replaces the entry. A process
		// attached later picks the table up through getBreakpoints.
		breakPoints.put(breakPoint.toString(), breakPoint);
		if (concDbgProcess != null)
			concDbgProcess.setBreakPoint(breakPoint);
	}

	// PageWatcherInterface method impl
	public boolean areRunning() {
		return getRunning();
	}

	/**
	 * The page debugged has generated some HTML. Forward it to the browser
	 * 
	 * @param htmlBuffer The buffer with the HTML stuff in.
	 * @param htmlBufIndex The place to start sending from
	 * @param htmlBufLength The number of characters to send
	 */
	
	public void captureBrowserOutput(final String htmlBuffer, final int htmlBufIndex, final int htmlBufLength){
		// The output goes out in chunks of at most BLOCKSIZE characters. Index 0 with length 20000
		// gives chunks of 8192, 8192 and 3616.
		for (int i=htmlBufIndex, j=i+htmlBufLength;i<j;i+=BLOCKSIZE) {
			final HTMLOutputCommand htmlOutputCommand =
				new HTMLOutputCommand(htmlBuffer.substring(i, i+Math.min(BLOCKSIZE, j-i)));
			if (htmlOutputCommand != null)
				sendToClient(htmlOutputCommand);
		}				
	}
	
	/**
	 * Clear a break point set via the debugger
	 * 
	 * @param breakPoint the break point to clear
	 */
	
	protected PJSSourceRef clearBreakPoint(PJSSourceRef breakPoint) {
		// The breakpoint is cleared on the live process first. ret is null when the location was
		// not set, and the client is then told the clear failed.
		if (concDbgProcess != null)
			concDbgProcess.clearBreakPoint(breakPoint);
		PJSSourceRef ret = (PJSSourceRef)breakPoints.remove(breakPoint.toString());
		if (ret != null) {
			String fileTobeClear = ret.getFilename();
			boolean filenotUsed = true;
			Enumeration bpIt = breakPoints.keys();
			while (bpIt.hasMoreElements()) {
				String bp = (String) bpIt.nextElement();
				if (bp == null)
					continue;
				// Only the part of each key before its first colon is compared with the file name.
				// Watching of the page stops only when no other key for that file remains.
				int i = bp.indexOf(":");
				if (i != -1 && bp.substring(0, i).equals(fileTobeClear)) {
					filenotUsed = false;
					break;
				}
			}
			if (filenotUsed)
				debugManager.stopWatchingPageForClient(getWadId(), ret.getFilename());
		}
		return ret;
	}
	
	/**
	 * The step operation has finished
	 */
	
	public void clearStepOpRequested() {
		setStepOpRequested(false);
	}
	
	/**
	 * Return a clone of this object
	 * 
	 * @return a new instance of this object
	 */

	public Object clone() {
		// The clone shares configuration only. Socket, streams, breakpoints and client identity
		// start empty.
		return new ConcertoDebugSession(getThreadGroup(), resourceAccessor, scriptEncoding, fileTypes,
				debugManager, debugLog);
	}

	/**
	 * Close the debug handler and tidy everything up.
	 */
	
	public void closeDebugHandler() {
		try {
			if (getDebugProcess() != null) {
				// The abort is set and the parked page thread is woken first, so it throws out of
				// its stop instead of waiting forever.
				getDebugProcess().setAbortRequested(true);
				getDebugProcess().resumeExecution();
				setDebugProcessControlIntf(null);
			}
			
			String id = getWadId();
			if (id != null) {
				// The client is removed from the manager only if it ever identified itself.
				debugManager.stopWatchingAllPagesForClient(id);
				debugManager.removeDebugClient(id);
				debugManager = null;
			}
			
			setClientDebugMessageProcessor(null);
			
			if (outputToClient != null) {
				try {
					outputToClient.close();
				} catch (Exception err) {
				} 
				outputToClient = null;
			}
			if (inputFromClient != null) {
				try {
					inputFromClient.close();
				} catch (Exception err) {
				} 
				inputFromClient = null;
			}
			wadId = null;
			pageName = null;
			// The breakpoint table and other fields are nulled, so the handler must not process
			// events after this.
			breakPoints= null;
			lastInterruptEvent = null;
			sessionLocale = null;
			messages = null;
			concDbgProcess = null;
			clientProperties = null;
			debugLog = null;
			debugManager = null;
			resourceAccessor = null;
			scriptEncoding = null;
			fileTypes = null;
			if (waitingForPageToHitThread != null) {
				// Abort the page being hit thread and continue on
				waitingForPageToHitThread.abort();
				waitingForPageToHitThread = null;
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception err) {
				} 
				socket = null;
			}
		} finally {
			// debugManager is cleared even if an earlier step threw.
			debugManager = null;
		}		
	}
	
	/**
	 * Run a specified session on the socket specified
	 * 
	 * @param job The job to run in.
	 */

	public void doit(Job job) {
		// The job resource must be the client's Socket.
		setSocket((Socket)job.getJobResource());					
		final String remHost = socket.getInetAddress().toString();
		try {
			connNum = debugManager.getNewConnectionNumber();
			log(1, "Connection accepted from "+remHost+" connection "+connNum);
			// Everything sent to the client is UTF-8.
			setOutputToClient(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
			setInputFromClient(socket.getInputStream());					
			startEventInputStreamProcessor(); 
		} catch (PJSDebugServerRuntimeSaxException err) {
			log(1, err.getMessage());
		} catch (PJSDebugServerRuntimeException err) {
			String errorMsg = err.getMessage();
			// A "Closed" message marks a normal disconnect and is not logged.
			if (errorMsg!=null && !errorMsg.equals("Closed")) 			
				log(1, errorMsg);
		} catch (IOException err) { 
			log(1, "Connection aborted from host "+remHost+" error "+err);
		} finally {
			log(1, "Connection closed from "+remHost);
			
			// Regardless of how the session ends - tidy up
			closeDebugHandler();
		}
	}

	/**
	 * Called by the client thread that's running the debug object when it's finished
	 * 
	 * @param execStatus Indicates if the page finished successfully. 
	 * @param threadExit Indicates if the thread running the client should exit
	 */
	
	public void executionComplete(ExecutionCompleteState execStatus, boolean threadExit) {
		// Called from the page thread when its run ends. Any thread still waiting for a page hit
		// is stopped.
		if (waitingForPageToHitThread != null) {
			// Abort the page being hit thread and continue on
			waitingForPageToHitThread.abort();
			waitingForPageToHitThread = null;
		}
		setDebugProcessControlIntf(null);
		// On a redirect, running stays true with no process attached, so the session counts as not
		// busy and waits for the next page hit.
		setRunning(threadExit);
		log(2, "Debug page complete");
		String pageNameCompleted = getPageName();
		setPageName(null);
		clearStepOpRequested();
		sendToClient(new ExecutionCompleteCommand(execStatus, pageNameCompleted));
	}

	public void exit() {}
	
	/**
	 * Get the contents of the file that exists with a specified name
	 * 
	 * @param fileName the name of the file to get contents of
	 * @return A vector containing the contents of the file as lines. <br>
	 * null is returned if any error
	 */
	
	protected Vector gatherFileContents(String fileName) {
		LineNumberReader fileIn = null;
		Vector ret = new Vector(1000);
		try {
			// A blank or unset encoding, and an encoding the platform does not support, both fall
			// back to the platform default charset.
			if (scriptEncoding != null && scriptEncoding.trim().length() > 0) {
				InputStreamReader isr;
				FileInputStream fis = new FileInputStream(fileName);
				try {
					isr = new InputStreamReader(fis, scriptEncoding);
				}
				catch(UnsupportedEncodingException e) {
					//Fall back to default charset
					isr = new InputStreamReader(fis);
				}
				fileIn = new LineNumberReader(isr);
			} else
				fileIn = new LineNumberReader(new FileReader(fileName));
			String line = null;
			try {
				while ((line = fileIn.readLine()) != null)
					ret.addElement(line);
			} catch (IOException err) {ret = null;}
		} catch (FileNotFoundException err) { ret = null; }
		finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException err) {
				}
			}
		}
		
		// Null when the file is missing or a read fails; partial contents are never returned.
		return ret;
	}
	
	/**
	 * Get a vector of files from a directory.
	 * 
	 * @param fullDirName - complete path name to directory to get contents of
	 * @param directoryRelativeToDocRoot - the name of directory part of full path name to be relative to
	 * @return A vector full of FileCommand objects, one for each file entry in the directory 
	 */

	protected Vector gatherFiles(String fullDirName, String directoryRelativeToDocRoot) {
		final File dir = new File(fullDirName);
		// list() is null when the path is not a readable directory, and the result is then an
		// empty vector.
		final String[] files = dir.list();
		Vector ret = null;
		if (files != null) {
			ret = new Vector(files.length);
			for (int i=0, j=files.length; i<j; i++) {
				String fileName = files[i];
				String fullPathStr = fullDirName+File.separator+fileName;
				final File fullPath = new File(fullPathStr); 
				
				// The type flag is 1 for a directory and 0 for anything else.
				ret.addElement(new FileCommand(fileName, fullPath.isDirectory() ? 1 : 0));
 			}
		} else
			ret = new Vector();
		
		return ret;
	}
	
	/**
	 * Send a general message to the client. No reason for this one at the moment
	 * just a message string.
	 * 
	 * @param message Message to be displayed on client
	 */
	
	public void generalMessage(String message) {
		sendToClient(new ErrorMessageCommand(message, true));
	}
		
	/**
	 * Get the break points set for this session
	 *
	 * @return The breakpoints set
	 */
	
	public Hashtable getBreakpoints() {
		return breakPoints;
	}
	
	/**
	 * Gets the clientDebugMessageProcessor
	 * @return Returns a ClientDebugMessageProcessor
	 */
	public ClientDebugMessageProcessor getClientDebugMessageProcessor() {
		return clientDebugMessageProcessor;
	}
	/**
	 * Return the host name of the client
	 *
	 * @return The host name of the client associated with this object
	 */
	
	public String getClientHostName() {
		// Needs the socket, which closeDebugHandler clears.
		return getSocket().getInetAddress().getHostName();
	}
	
	/**
	 * Return the IP address of the client
	 *
	 * @return The IP address of the client associated with this object
	 */
	
	public String getClientIPAddress() {
		return getSocket().getInetAddress().getHostAddress();
	}
	
	/**
	 * Get the properties supplied by the client
	 * 
	 * @return The properties object
	 */
	
	public Properties getClientProperties() {
		return clientProperties;
	}
	
	/**
	 * Get the debug manager for this session
	 * 
	 * @return The debug manager for this session
	 */
	 
	protected DebugManagerInterface getDebugManager() {
		return debugManager;
	}
	 
	/**
	 * Get the control interface to the debug page running for this session
	 * 
	 * @return The interface to debug page running for this session
	 */
	
	public ConcertoDebugProcessControlInterface getDebugProcess() {
		return concDbgProcess;
	}
	
	public String getDescription() {
		return "DebugHandler";
	}
	/** 
	*  Get the list of file types that can be viewed by the debugger. All other file types
	*  are not viewable
	*  
	*  @return The list of viewable file types
	*/
	
	public String[] getFileTypes() {
		return fileTypes;
	}
	 
	public String getId_2() {
		return getWadId();
	}
	
	/**
	 * Return the stream the events come in on.
	 * @return the stream the events come in on
	 */
	 
	public InputStream getInputFromClient() {
		return inputFromClient;
	}
	
	/**
	 * Is client thread interrupt requested
	 * 
	 * @return is client thread interrupt requested
	 */
	 
	public boolean getInterruptRequested() {
		return interruptRequested;
	} 
			
	/**
	 * The last interrupt event processed
	 * 
	 * @return The interrupt event processed
	 */
	
	public DebugEvent getLastInterruptEvent() {
		return lastInterruptEvent;
	}
	
	/**
	 * Return the name of the page being run in this debug handler
	 * 
	 * @return The name of the page being run in this debug handler
	 */
	
	public String getPageName() {
	
		return pageName;
		
	}
	
	/**
	 * Get the resource accessor supplied to this session
	 * @return The resource accessor supplied to this session
	 */
	public ResourceAccessorInterface getResourceAccessor() {
		return resourceAccessor;
	}
	/**
	 * Return the running status of the Concerto session
	 *
	 * @return The running status of the Concerto session
	 */
	
	public boolean getRunning() {
		return running;
	}
	
	/**
	 * The character encoding used for reading the source files
	 * @return the name of the character encoding to to read source files with
	 */
	public String getScriptEncoding() {
		return scriptEncoding;
	}
	
	
	/**
	 * The socket currently connected on
	 * 
	 * @return The socket currently connected on
	 */
	
	public Socket getSocket() {
		return socket;
	}
	
	public boolean getStepOpRequested() {
		return stepOpRequested;
	}
	/**
	 * Return the user id of the session
	 *
	 * @return The user id of the session
	 */
	
	public String getWadId() {
		return wadId;
	}
	
	/**
	 * A breakpoint has been hit
	 * 
	 * @param breakPoint breakpoint hit
	 */
	
	public void hitBreakPoint(PJSSourceRef breakPoint, ContextInterface context){
		SimpleCommand responseCmd = null;
		if (breakPoint != null) 
			responseCmd = new BreakPointHitCommand(breakPoint.getFilename(), breakPoint.getLineNum(), 
									((DebugFragContext)context).callStackChanged());
		else
			responseCmd = new BreakPointHitCommand(messages.getMessage(this, "hitBreakPoint.cantDetBP"));

		sendStoppedCommand(responseCmd);		
	}
	
	/**
	 * Interupt of client requested?
	 * 
	 * @return Interupt of client requested?
	 */
	 
	public boolean interruptRequested() {
		return getInterruptRequested();
	}
	
	/**
	 * The client's thread has been interrupted. Send details of where the interrupt 
	 * occured to the client.
	 * 
	 * @param breakPoint The location where the interupt occured (if available)
	 * @param context The current context
	 */
	
	public void interrupted(PJSSourceRef breakPoint, ContextInterface context){
		SimpleCommand responseCmd = null;
		// The reply carries the id of the interrupt request, or "Unknown" if none was recorded.
		String transId = getLastInterruptEvent() != null ? getLastInterruptEvent().getId() : "Unknown";
		int intType = 0;
		if (breakPoint != null) {
			if (getLastInterruptEvent() != null)
				intType = ((Integer)getLastInterruptEvent().getArgs()).intValue();
			responseCmd = new InterruptedCommand(transId, breakPoint.getFilename(), breakPoint.getLineNum(),
								((DebugFragContext)context).callStackChanged(),intType);
		} else
			responseCmd = new InterruptedCommand(transId, messages.getMessage(this, "interrupted.cantDetIntPoint"), null, 0, true, -1);

		setRunning(false);
		setInterruptRequested(false);
		// The reply goes out before the abort exception, so the client learns where execution
		// stopped.
		sendToClient(responseCmd);
		// Interrupt type 1 is a request to abort execution
		if (intType == 1)
			throw new DebugExecutionAbortedException(messages.getMessage(this, "interrupted.execAbort")+breakPoint); 
	}
	
	/**
	 * This debug session is busy and can't be used
	 * 
	 * @return This debug session is busy and can't be used
	 */
	
	public boolean isBusy() {
		// The session is free only while running with no process attached, that is, while waiting
		// for a page hit.
		return !(getRunning() && concDbgProcess == null);
	}
        
	/** 
	* Is the file a part of the PJS page sources, judged by its suffix.
	*  
	* @param fileName the file name to check
	* @return true if file is part of a PJS page sources.
	*/
	
	protected boolean isValidSourceFile(String fileName) {
		boolean validFile = false;
		
		// For "a.b.pjs" the suffix is "pjs". A name with no dot is never valid, and a trailing dot
		// gives an empty suffix.
		int suffixIndex = fileName.lastIndexOf('.');
		if (suffixIndex != -1) {
			String suffix = fileName.substring(suffixIndex+1);
			// Make sure file types are sorted for the binary search
			Arrays.sort(fileTypes);
			if (Arrays.binarySearch(fileTypes, suffix)>=0) 
					validFile = true;
		}
		
		return validFile;
	}
	
	public void kill() {}

	/**
	 * Log a message
	 * 
	 * @param messageLevel The level to log at
	 * @param message The message to log
	 */
	
	public void log(int messageLevel, String message) {
		// Each line is prefixed with the connection number to separate concurrent sessions.
		if (debugLog != null)
			debugLog.writeLine(messageLevel, String.valueOf(connNum)+": "+message);
	}
	
	// PageWatcherInterface method impl
	/**
	 * A page that's being watched has been accessed.
	 * 
	 * @param pageName the name of the page accessed
	 */
	
	public void pageAccessed(String pageName) {
		setBusy(true); // Must have set break point and page has been accessed. Let's start to debug it
		setPageName(pageName);
		log(2, "Debugging page: "+pageName);
	}
	
	/**
	 * Send information about a parsing error in page being debugged
	 * 
	 * @param errMessage The parse error message
	 * @param lineNumber the line number with the error
	 * @param pageName The page with the error
	 */
	
	public void parseError(String errMessage, int lineNumber, String pageName) {
		sendToClient(new ParseErrorCommand("server", errMessage, lineNumber, pageName));
		// A parse error ends the run as a failure and leaves the session not running.
		executionComplete(new ExecutionCompleteState(false), false);
	}
	
	/**
	 * process Clear all breakpoints event
	 * 
	 * @param bpClearAllEvent Clear all breakpoints event
	 */
	
	protected synchronized void processClearAllBreakPointsEvent(DebugEvent bpClearAllEvent) {
		SimpleCommand responseCmd;
		log(3, "Clearing all breakpoints");
		int i=0;
		for (Enumeration e = breakPoints.keys();e.hasMoreElements();i++) {
			String bpKey = (String)e.nextElement();
			PJSSourceRef bpRef = (PJSSourceRef)breakPoints.get(bpKey);
			if (concDbgProcess != null)
				concDbgProcess.clearBreakPoint(bpRef);
		}
		// The table is replaced rather than emptied. i counts the entries that were cleared.
		breakPoints = new Hashtable(30);	
		log(3, "Cleared "+i+" break points");
		responseCmd = new BreakPointsClearedCommand(bpClearAllEvent.getId(), i); 
		sendToClient(responseCmd);
	}
	
	/**
	 * Process a break point clear event from the client
	 * 
	 * @param bpClearEvent A break point clear debug event
	 */

	public void processClearBreakpointEvent(DebugEvent bpClearEvent) {	
		Object[] args = (Object[])bpClearEvent.getArgs();
		SourceReferenceCommand responseCmd = null;
		if (args != null) {
			String fileName = (String)args[0];
			Integer lineNum = (Integer)args[1];
			log(3, "Clearing breakpoint page:"+fileName+" line:"+lineNum);
			PJSSourceRef srcRef = clearBreakPoint(new PJSSourceRef(fileName, lineNum.intValue()));
			if (srcRef != null) {
				responseCmd = new BreakPointClearedCommand(bpClearEvent.getId(), "", fileName, lineNum);
				log(3, "Breakpoing cleared OK");
			} else {
				responseCmd = new FailedToClearBreakPointCommand(bpClearEvent.getId(),
					messages.getMessage(this, "processClearBreakpointEvent.breakPointNotSet"),
					fileName, lineNum);
				log(3, "Failed to clear break point - not set");
			}
		} else {
			responseCmd = new FailedToClearBreakPointCommand(bpClearEvent.getId(), messages.getMessage(this, "processClearBreakpointEvent.badClearBPCommand"),
					"unknown", 0);
			log(0, "Bad break point command");
		}
		sendToClient(responseCmd);
	}
	
	/**
	 * process Client Information event. This event provides the wad id and connection specific data
	 * behind a session
	 * 
	 * @param clientInfoEvent Client Information event
	 */
	
	public void processClientInfoEvent(DebugEvent clientInfoEvent) {
		// The arguments must be Properties. A missing "wadid" falls back to "WADALL".
		clientProperties =  (Properties)clientInfoEvent.getArgs();
		setWadId((String)(clientProperties.get("wadid")));	
		log(3, "Set ClientInfo wadid: "+getWadId());
		SimpleCommand responseCmd = null;
		if (getWadId() == null) {
			log(3, "wadid defaulting to ALL");
			setWadId("WADALL");
		}
		// The manager refuses an id that another session already holds.
		if (debugManager.addDebugClient(getWadId(), this)) {
			responseCmd = new ClientInfoSetCommand(clientInfoEvent.getId(), getWadId());
			log(3, "Client info saved");
		} else {
			responseCmd = new FailedToSetClientInfoCommand(clientInfoEvent.getId(), messages.getMessage(this, "processClientInfoEvent.idInUse"));
			log(3, "Failed to set client info - ID:"+getWadId()+" exists");
		}
		sendToClient(responseCmd);	
	}
	
	/**
	 * Process a debug event.
	 *
	 * Dispatch event to process method for each individual event type
	 */

	public synchronized void processDebugEvent(DebugEvent debugEvent) {
		if (debugEvent != null) {
			// Are we running or being run
			if (!getRunning() || (getRunning() && getDebugProcess() != null)) {
				// Not running, or running with a page attached, so can accept everything
				switch(debugEvent.getType()) {
					case 1:
						processClientInfoEvent(debugEvent);
					break;
					case 4:
						processGoEvent(debugEvent);
					break;
					case 12:
						processSetServiceEvent(debugEvent);
					break;
					case 5:
						processInterruptEvent(debugEvent);
					break;
					case 2:
						processSetBreakpointEvent(debugEvent);
					break;
					case 3:
						processClearBreakpointEvent(debugEvent);
					break;
					case 10:
						processListBreakPointEvent(debugEvent);
					break;
					case 11:
						processClearAllBreakPointsEvent(debugEvent);
					break;
					case 6:
						processListFilesEvent(debugEvent);
					break;
					case 7:
						processRequestSourceEvent(debugEvent);
					break;
					case 14:
						processRequestCallStackEvent(debugEvent);
					break;
					case 13:
						processListVariablesEvent(debugEvent);
					break;
					case 15:
						processEvalExpressionEvent(debugEvent);
					break;
					case 16:
						processSetSessionLocaleEvent(debugEvent);
					break;
					default:
					break;
				}
			} else if (areRunning() && !isBusy() || (getRunning() && getDebugProcess() != null)) {
				// We're running and the handler is not yet attached to it
				switch(debugEvent.getType()) {
					case 4:
						processGoEvent(debugEvent);
					break;
					case 2:
						processSetBreakpointEvent(debugEvent);
					break;
					case 3:
						processClearBreakpointEvent(debugEvent);
					break;
					case 10:
						processListBreakPointEvent(debugEvent);
					break;
					case 11:
						processClearAllBreakPointsEvent(debugEvent);
					break;
					case 6:
						processListFilesEvent(debugEvent);
					break;
					case 7:
						processRequestSourceEvent(debugEvent);
					break;
					case 14:
						processRequestCallStackEvent(debugEvent);
					break;
					case 13:
						processListVariablesEvent(debugEvent);
					break;
					case 15:
						processEvalExpressionEvent(debugEvent);
					break;
					case 5:
						processInterruptEvent(debugEvent);
					break;
					case 16:
						processSetSessionLocaleEvent(debugEvent);
					break;
					default:
						log(3, "Ignoring event1: "+debugEvent.getType());
					break;
				}			
			} else {			
				switch(debugEvent.getType()) {
					case 5:
						processInterruptEvent(debugEvent);
					break;
					default:
						log(3, "Ignoring event2: "+debugEvent.getType());
					break;
				}
			}
		}
	}
	
	/**
	 * Handle an event to evaluate an expression
	 * 
	 * @param event the parameters for evaluation
	 */

	 protected void processEvalExpressionEvent(DebugEvent event) {
		// Arguments are [expression, Integer display method].
		final Object[] args = (Object[])event.getArgs();
		SimpleCommand responseCmd = null;
		final String expressionStr = (String)args[0];
		final int displayMethod = ((Integer)args[1]).intValue();
		log(3, "Request evaluate expression "+expressionStr+" dispMethod:"+displayMethod);
		// Evaluation needs execution to be stopped in an attached page.
		if (getRunning()) {
			responseCmd = new EvaluationResultUnavailableCommand(event.getId(),
											messages.getMessage(this, "processEvalExpressionEvent.running"));
			log(3, "Expression evaluation unavailable - running");
		} else  if (getDebugProcess() == null) {
			responseCmd = new EvaluationResultUnavailableCommand(event.getId(),
											messages.getMessage(this, "processEvalExpressionEvent.noHandlerD"));
			log(3, "Expression evaluation unavailable - no page being debugged");
		} else {
			VarEcmaScriptEvaluationResult evalResult = (VarEcmaScriptEvaluationResult)
				getDebugProcess().evaluateExpression(expressionStr+"\n");
			if (evalResult.evaluationOk()) 
				responseCmd = new EvaluationResultCommand(event.getId(), expressionStr,
													evalResult.getResultVariable(), displayMethod);
			else
				responseCmd = new EvaluationResultUnavailableCommand(event.getId(), evalResult.getParseException().getMessage());

		}
					
		sendToClient(responseCmd);
	 }
	
	/** 
	* process "go" event - continue to next break point
	* 
	* @param goEvent "go" event
	*/
	
	public void processGoEvent(DebugEvent goEvent) {
		log(3, "Go requested");
		RunningCommand responseCmd = new RunningCommand(goEvent.getId());
		// The client is told it is running before the page thread is woken.
		setRunning(true);
		sendToClient(responseCmd);
		if (concDbgProcess == null){
			log(4, "Starting wait to hit page thread");			
			// Without a process, at most one waiting thread is started.
			if (waitingForPageToHitThread == null) {
				// Need to wait until page hits break point before continuing properly.
				waitingForPageToHitThread = new WaitForPageToBeHitThread(this);
				waitingForPageToHitThread.start();
			} else {
				log(0, "Waiting for page hit already running");
			}
		} else {
			waitingForPageToHitThread = null;
			// With a process attached, the argument must be an Integer. Only values 1 to 3 start a
			// step; any other value just continues.
			int stepType = ((Integer)goEvent.getArgs()).intValue();
			// Step types are 1 to 3
			if (stepType >= 1 && stepType <= 3) {
				setStepOpRequested(true);
				concDbgProcess.setStepOp(stepType);
				log(4, "Step operation requested type: "+stepType);
			}
			log(4, "Resuming execution");	
			concDbgProcess.resumeExecution();
		}
	}
	
	/**
	 * process Interrupt event from client
	 * 
	 * @param interruptEvent Interrupt event
	 */

	public void processInterruptEvent(DebugEvent interruptEvent) {
		log(3, "Interrupt requested");
		// While stopped, an argument of 1 with a page attached aborts it. The page thread throws
		// from its stop once woken.
		if (!getRunning()) {
			// Argument 1 is a request to abort
			if (((Integer)interruptEvent.getArgs()).intValue() == 1 && concDbgProcess != null) {
				sendToClient(new AbortingCommand(interruptEvent.getId()));
				log(3, "Abort requested in stopped state");
				setRunning(true);
				concDbgProcess.setAbortRequested(true);
				concDbgProcess.resumeExecution();
			} else {
				// Otherwise the reply repeats the type of the last recorded interrupt, or -1 if
				// none.
				int intType = (lastInterruptEvent != null ? ((Integer)lastInterruptEvent.getArgs()).intValue() : -1);
				sendToClient(new AlreadyInterruptedCommand(interruptEvent.getId(),
					messages.getMessage(this, "processInterruptEvent.alreadyInt"), intType));
				log(3, "Already interrupted.");
			}
		} else {
			if (concDbgProcess != null) {
				// While running with a page, only flags are set. The page thread sees them through
				// interruptRequested at its next statement.
				setLastInterruptEvent(interruptEvent);
				setInterruptRequested(true);
				log(3, "Setting Interrupt requested.");
			} else {
				// While running with no page hit yet, the wait is cancelled and the run is
				// reported as failed.
				log(3, "Interrupt requested when not hit a page for debug.");
				if (waitingForPageToHitThread != null) {
					log(4, "Aborting waiting for page to be hit thread.");
					waitingForPageToHitThread.abort();
					waitingForPageToHitThread = null;
				}
				setRunning(false);
				sendToClient(new AbortingCommand(interruptEvent.getId()));
				log(3, "Aborting execution");
				executionComplete(new ExecutionCompleteState(false), false);
			}
		}
	}
	
	/**
	 * List the break points that have been set for this session
	 * 
	 * @param listBPEvent Command to list the break points
	 */

	protected void processListBreakPointEvent(DebugEvent listBPEvent) {
		log(3, "List break points");
		SimpleCommand responseCmd = new BreakPointListCommand(listBPEvent.getId(), breakPoints);
		sendToClient(responseCmd);
	}
	
	/**
	 * List the files for a web page.
	 * 
	 * @param listFilesEvent The event which tells of the page to list files for
	 */

	public void processListFilesEvent(DebugEvent listFilesEvent) {
		String filepath = (String)listFilesEvent.getArgs();
		log(3, "List files on path: "+filepath);
		// A path that cannot be resolved gives an empty file list.
		final String fullPathName = resourceAccessor.getRealPath(filepath);
		Vector fileEntries;
		if (fullPathName != null) 
			fileEntries = gatherFiles(fullPathName, null);
		else
			fileEntries = new Vector();
		log(3, "Found "+fileEntries.size()+" files in path");
		SimpleCommand responseCmd = new FileListCommand(listFilesEvent.getId(), filepath, fileEntries);
		sendToClient(responseCmd);
	}
	
	/**
	 * process list variables event.
	 * 
	 * @param listVarsEvent The command to list vars in scope
	 */
	 
	protected void processListVariablesEvent(DebugEvent listVarsEvent) {
		SimpleCommand responseCmd = null;
		log(3, "Request Variables in scope");
		if (getRunning()) {
			responseCmd = new VariableScopeUnavailableCommand(listVarsEvent.getId(),
										messages.getMessage(this, "processListVariablesEvent.running"));
			log(3, "Variables unavailable - running");
		} else  if (getDebugProcess() == null) {
			responseCmd = new VariableScopeUnavailableCommand(listVarsEvent.getId(),
										messages.getMessage(this, "processListVariablesEvent.noHandlerD"));
			log(3, "Variables unavailable - no page being debugged");
		} else {
			// The context of a stopped page must implement XMLGenerationInterface.
			final XMLGenerationInterface xloc = (XMLGenerationInterface)
							getDebugProcess().getContextIntf();
			responseCmd = new VariableScopeCommand(listVarsEvent.getId(), xloc); 
		}
					
		sendToClient(responseCmd);
	}
	
	/**
	 * Process the request of a call stack
	 * 
	 * @param reqCallStkEvent Request to get a copy of the call stack.
	 */

	 protected void processRequestCallStackEvent(DebugEvent reqCallStkEvent) {
	 	SimpleCommand responseCmd = null;
		log(3, "Request call stack");
		if (getRunning()) {
			responseCmd = new CallStackUnavailableCommand(reqCallStkEvent.getId(),
											messages.getMessage(this, "processRequestCallStackEvent.running"));
			log(3, "Call stack unavailable - running");
		} else  if (getDebugProcess() == null) {
			responseCmd = new CallStackUnavailableCommand(reqCallStkEvent.getId(),
											messages.getMessage(this, "processRequestCallStackEvent.noHandlerD"));
			log(3, "Call stack  unavailable - no page being debugged");
		} else {
			log(3, "Getting call stack");
			final DebugFragContext ec = (DebugFragContext)
							getDebugProcess().getContextIntf();
			responseCmd = new CallStackCommand(reqCallStkEvent.getId(), ec.getCallStack());
		}
					
		sendToClient(responseCmd);
	 }
	
	/**
	 * Event to request source of a file from client
	 * 
	 * @param requestSourceEvent Event to request source of a file from client
	 */

	 public void processRequestSourceEvent(DebugEvent requestSourceEvent) {
		String fileName = (String)requestSourceEvent.getArgs();
		log(3, "Request source name: "+fileName);
		SimpleCommand responseCmd = null;
		// The suffix is checked before the path is resolved, so only configured file types are
		// ever read.
		if (isValidSourceFile(fileName)) {
			String fullFileName = resourceAccessor.getRealPath(fileName);
			if (fullFileName != null) {
				Vector fileLines = gatherFileContents(fullFileName);
				if (fileLines != null) {
					responseCmd = new SourceFileCommand(requestSourceEvent.getId(), fileName, fileLines);
					log(3, "Returned "+fileLines.size()+" source lines");
				}
				else {
					responseCmd = new NoSourceAvailableCommand(requestSourceEvent.getId(),
															   messages.getMessage(this, "processRequestSourceEvent.fileNotFound"),
															   fileName);
					log(3, "Source file "+fullFileName+" not found");
				}
			} else {
				responseCmd = new NoSourceAvailableCommand(requestSourceEvent.getId(),
									messages.getMessage(this, "processRequestSourceEvent.fileNotFound"),
									fileName);
				log(3, "Source file "+fullFileName+" not accessible");
			}
		} else {
			responseCmd = new NoSourceAvailableCommand(requestSourceEvent.getId(), messages.getMessage(this, "processRequestSourceEvent.notSourceFileType"),
											fileName);
			log(3, "File not deemed to be source for client.");
		}
			
		sendToClient(responseCmd);
	}
	
	/**
	 * process a break point set event.
	 * 
	 * @param bpSetEvent A break point set event
	 */
	
	public void processSetBreakpointEvent(DebugEvent bpSetEvent) {
		SimpleCommand responseCmd = null;	
		Object[] args = (Object[])bpSetEvent.getArgs();		
		if (args != null) {
			String fileName = (String)args[0];
			Integer lineNum = (Integer)args[1];
			log(3, "Set beakpoint page: "+fileName+" line: "+lineNum);
			// The reply always reports success. The page is watched so that accessing it starts
			// debugging.
			addBreakPoint(new PJSSourceRef(fileName, lineNum.intValue()));
			responseCmd = new BreakPointSetCommand(bpSetEvent.getId(), 
				fileName, lineNum);
			debugManager.watchPageForClient(getWadId(), fileName);
			log(3, "Breakpoint set OK");
		}
		else {
			responseCmd = new FailedToSetBreakPointCommand(bpSetEvent.getId(), messages.getMessage(this, "processSetBreakpointEvent.badSetBPCommand"),
																"unknown", 0);
			log(0, "Bad set breakpoint command");
		}
		sendToClient(responseCmd);
	}
	
	/**
	 * A request to set service and version that will be debugged on this 
	 * connection
	 * 
	 * @param reqServEvent The service being set
	 */

	 protected void processSetServiceEvent(DebugEvent reqServEvent) {
		final Object[] args = (Object[])reqServEvent.getArgs();
		String service = (String)args[0];
		int version = ((Integer)args[1]).intValue();
		log(3, "Request service: "+service+" version: "+version);
		SimpleCommand responseCmd = null;
		// Only DEBUG_SERVICE is accepted, and the reply always carries version 1, whatever version
		// was requested.
		if (service.equals(DEBUG_SERVICE)) {
			responseCmd = new ServiceSetCommand(reqServEvent.getId(), service, 1);
			log(3, "Set service "+service+" version "+version);
		} else {
			responseCmd = new ServiceUnavailableCommand(reqServEvent.getId(), messages.getMessage(this, "processSetServiceEvent.serviceNotFound"),
																service, version);
			log(3, "Service unavailable");
		}
					
		sendToClient(responseCmd);	 	
	 }
	
	/**
	 * Set the locale of the text returned to the client for the session
	 * 
	 * @param setLocEvent The request to set local
	 */

	protected void processSetSessionLocaleEvent(DebugEvent setLocEvent) {
		// Set the locale for the session. This determines which language to send text to client
		// in.
		sessionLocale = (Locale)setLocEvent.getArgs();
		// All later localized messages for this session use the new locale.
		messages.setLocale(sessionLocale);
		log(3, "Set session locale to "+sessionLocale);
		sendToClient(new SessionLocaleSetCommand(setLocEvent.getId(), sessionLocale));
	}
	
	/**
	 * Reset the output cached and either mark it with error or clear it.
	 * 
	 * @param executionError Cached output is being reset due to an execution error
	 */
	
	public void resetOutput(boolean executionError) {
		sendToClient(new ResetOutputCommand(executionError));
	}
	
	/**
	 * A runtime error occured while running page
	 * 
	 * @param errorMessage Error message
	 * @param errorCode Error code
	 */
	
	public void runtimeError(String errorMessage, String errorCode) {
		sendToClient(new ErrorMessageCommand(errorMessage+" - Error log code: "+errorCode));
	}
	
	/**
	 * Send the stopped command and update internal flags to indicate we're waiting for input
	 * 
	 * @param sendCmd The command to send to client
	 */

	protected void sendStoppedCommand(SimpleCommand sendCmd) {
		// Running is cleared before sending, so follow-up requests for variables, stack or
		// evaluation are accepted.
		setRunning(false);	
		sendToClient(sendCmd);				
	}

	/**
	 * Send a command to client
	 * 
	 * @param sendCmd command to send to client
	 */

	protected void sendToClient(SimpleCommand sendCmd) {
		// Commands are dropped silently when there is no output stream.
		if (sendCmd != null && outputToClient != null)
			sendToClient(sendCmd.asXML());
	}
	
	/**
	 * Send string to client
	 * 
	 * @param message message to send to client
	 */
	
	protected void sendToClient(String message) {
		try {
			final StringBuffer msgBuf = new StringBuffer(message.length()+10);
			// Each message is wrapped in a <MSG> envelope. A write failure is ignored and the
			// message is lost.
			msgBuf.append("<MSG>");
			msgBuf.append(message);
			msgBuf.append("</MSG>");
			message = msgBuf.toString();
			log(4, "toClient:"+message);
			outputToClient.write(message, 0, message.length());
			outputToClient.flush();
		} catch (IOException e){ ; }
	}
			
	/**
	 * Session connection started
	 */	
	
	public void sessionStarted() {
		setDebugSessionStarted(true);
	}
	
	
	/**
	 * Session connection terminated
	 */
	
	public void sessionTerminated() {
		setDebugSessionStarted(false);
	}

	/**
	 * Mark the debug session as busy/available 
	 * 
	 * @param newState flag to mark whether debug session available 
	 */
	 
	 public void setBusy(boolean newState) {
	 	busy = newState;
	 }
	 
	 public void setCache(Cache cache) {
	 	 ;// Not used for debug
	 }
	
	/**
	 * Set the clientDebugMessageProcessor to a given value
	 * @param clientDebugMessageProcessor The ClientDebugMessageProcessor to set
	 */
	public void setClientDebugMessageProcessor(
			ClientDebugMessageProcessor clientDebugMessageProcessor) {
		this.clientDebugMessageProcessor = clientDebugMessageProcessor;
	}
	
	/**
	 * Set the object to use for debug messages
	 * 
	 * @param dbgLog The log to use for debug messages
	 */
	
	public void setDebugLog(StampedLeveledSerialLogInterface dbgLog) {
		debugLog = dbgLog;	
	}
	
	/**
	 * Set the object which will control this session
	 * 
	 * @param dbgMgr The object that will control this session
	 */
	 
	public void setDebugManager(DebugManagerInterface dbgMgr) {
		debugManager = dbgMgr;
	}
	/**
	 * Set the interface to the debug process running within this session
	 * 
	 * @param dbgPrcs The debug process running within this session
	 */
	
	public void setDebugProcessControlIntf(ConcertoDebugProcessControlInterface dbgPrcs) {
		concDbgProcess = dbgPrcs;
	}
	
	/**
	 * The state of this session as a debug session
	 * 
	 * @param dbgSessionStarted The state of this session as a debug session
	 */
	
	public void setDebugSessionStarted(boolean dbgSessionStarted) {
		debugSessionStarted = dbgSessionStarted;
	}
	
	/** 
	*  Set the list of file types that can be viewed by the debuggger. All other file types
	*  are not viewable
	*  
	*  @param fileTypeList the list of viewable file types
	*/
	
	public void setFileTypes(String[] fileTypeList) {
		fileTypes = fileTypeList;
	}
	
	/**
	 * Set the input stream from the client which carries debug commands
	 * 
	 * @param is The stream from the client which carries debug commands
	 */
	
	public void setInputFromClient(InputStream is) {
		inputFromClient = is;
	}
	
	/**
	 * Is client thread interrupt requested
	 * 
	 * @param interuptRequestedVal is client thread interrupt requested
	 */
	 
	public void setInterruptRequested(boolean interuptRequestedVal) {
		interruptRequested = interuptRequestedVal;
	} 
	 
	/**
	 * The last interrupt event processed
	 * 
	 * @param curInterruptArrived The last interrupt event processed
	 */
	
	public void setLastInterruptEvent(DebugEvent curInterruptArrived) {
		lastInterruptEvent = curInterruptArrived;
	}
	
	/**
	 * Set the logging interface. Not used.
	 * 
	 * @param newLog The logging interface to log to
	 */
	
	public void setLog(LogFile newLog) {}
	
	/**
	 * Set the output stream to the client that will take command to send cto debugger
	 * 
	 * @param os The output stream to the client - the client will get commands from this 
	 */
	
	public void setOutputToClient(OutputStreamWriter os) {
		outputToClient = os;
	}
	
	/**
	 * The name of the page being run in this debug handler.
	 * 
	 * @param newPageName  The name of the page being run in this debug handler
	 */
	
	public void setPageName(String newPageName) {
		pageName = newPageName;
	}
	
	/**
	 * Set the resource accessor to use for resource access
	 * @param resourceAccessor resource accessor to use for access
	 */
	public void setResourceAccessor(ResourceAccessorInterface resourceAccessor) {
		this.resourceAccessor = resourceAccessor;
	}
	
	/**
	 * Set the running status of the Concerto session.
	 * 
	 * @param newRunningVal The running status of the client
	 */
	
	public void setRunning(boolean newRunningVal) {
		log(4, "Running state change from "+running+" to "+newRunningVal);
		running = newRunningVal;
	}
	
	/**
	 * A user defined character encoding to use to read source files in debugger
	 * @param scriptEncoding the name of the character encoding to to read source files with
	 */
	public void setScriptEncoding(String scriptEncoding) {
		this.scriptEncoding = scriptEncoding;
	}
	
	/**
	 * Set the socket to communicate with client over
	 * 
	 * @param clientSocket The socket to communicate with client over
	 */
	
	public void setSocket(Socket clientSocket) {
		
		socket = clientSocket;
		
	}
	
	/**
	 * in the state of doing a step operation?
	 * 
	 * @param stepOpRequestedVal in the state of doing a step operation?
	 */
	 
	public void setStepOpRequested(boolean stepOpRequestedVal) {
		stepOpRequested = stepOpRequestedVal;
	}
	
	/**
	 * Set the user id that owns this session
	 * 
	 * @param newWadId The user id that owns this session
	 */
	
	public void setWadId(String newWadId) {
	
		wadId = newWadId;
		
	}
	
	/**
	 * Start the thread that processes events from client
	 */
	
	protected void startEventInputStreamProcessor(){
		// This session is handed over as the processor for events read from the client stream.
		setClientDebugMessageProcessor(new ClientDebugMessageProcessor(this, getInputFromClient()));
		getClientDebugMessageProcessor().startMessageProcessing();
	}

	/**
	 * The client's thread has been stepped. Send details of step to client
	 */
	
	public void step(PJSSourceRef breakPoint, ContextInterface context, int stepType){
		SimpleCommand responseCmd = null;
		// With no mapped location, the client gets a localized message instead of a file and line.
		if (breakPoint != null)
			responseCmd = new StoppedOnLineCommand(breakPoint.getFilename(), breakPoint.getLineNum(),
						((DebugFragContext)context).callStackChanged(), stepType);
		else
			responseCmd = new StoppedOnLineCommand(messages.getMessage(this, "step.cantDetBP"));

		sendStoppedCommand(responseCmd);
	}
	
	/**
	 * in the state of doing a step operation?
	 * 
	 * @return in the state of doing a step operation?
	 */
	 
	public boolean stepOpRequested() {
		return getStepOpRequested();
	}

}
